/*
 * Looks up an app by package name in FavoritesDao on a background thread, then sets the button's
 * favorite icon on or off from the result. The package name is the first execute parameter, and
 * the found AppItem, possibly null, reaches updateIcon through onPostExecute.
 */
package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.util.AsyncTaskBase;

class AppInfoLoadTask extends AsyncTaskBase {
    final com.baidu.gamecenter.ui.AppDetailControlBtn button;

    AppInfoLoadTask(com.baidu.gamecenter.ui.AppDetailControlBtn appDetailControlBtn) {
        this.button = appDetailControlBtn;
    }

    protected com.baidu.gamecenter.myapp.AppItem loadApp(String ... params) {
        FavoritesDao favoritesDao = FavoritesDao.getInstance(this.button.activity);
        // Only the first parameter is read; an empty parameter array throws
        // ArrayIndexOutOfBoundsException.
        return favoritesDao.findByPackageName(params[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only when the runtime array is a String[], so the task must be started
        // with package names in a String array.
        return this.loadApp((String[]) params);
    }

    protected void updateIcon(com.baidu.gamecenter.myapp.AppItem app) {
        // The icon is off when the app is not stored or its stored versionCode is below the
        // detail's; a stored 5 against a detail 6 gives off, while 6 against 6 gives on.
        if(app == null || app.versionCode < this.button.appDetail.getVersionCode()) {
            this.button.moreView.setImageResource(R.drawable.favorite_icon_off);
            return;
        }

        this.button.moreView.setImageResource(R.drawable.favorite_icon_on);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.updateIcon((com.baidu.gamecenter.myapp.AppItem) result);
    }
}
