/*
 * Records the package of the row touched down in the adapter's pressedPackage, which
 * DownloadClickListener checks. It returns false so the view still handles the event and the click
 * still fires.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class PressTouchListener implements View.OnTouchListener {

    final AppDownloadAdapter adapter;
    final AppItem app;

    PressTouchListener(AppDownloadAdapter adapter, AppItem app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            adapter.pressedPackage = app.getPackageName();
            break;
        default:
            break;
        }
        return false;
    }
}
