/*
 * Forwards a click on a list row to the adapter's shareApp for the app bound to that row. shareApp
 * opens the app's detail page only when touchedPackage matches that app.
 */
package com.baidu.gamecenter.myapp.list;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class ShareClickListener implements View.OnClickListener {
    final AppFavoriteAdapter adapter;
    final AppItem app;
    ShareClickListener(AppFavoriteAdapter adapter, AppItem app) {
        this.adapter = adapter;
        this.app = app;
        
    }
    @Override
    public void onClick(View v) {
        adapter.shareApp(app);
    }
}
