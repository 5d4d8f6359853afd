/*
 * Does the same as FavoriteTouchListener for a row's container view: on ACTION_DOWN it sets
 * touchedPackage, which addFavorite and shareApp compare against.
 */
package com.baidu.gamecenter.myapp.list;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class RowTouchListener implements View.OnTouchListener {
    final AppFavoriteAdapter adapter;
    final AppItem app;
    RowTouchListener(AppFavoriteAdapter adapter, AppItem app) {
        this.adapter = adapter;
        this.app = app;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchedPackage = app.getPackageName();
        }
        // Returning false does not consume the touch, so other handling of the event goes on.
        return false;
    }
}
