/*
 * Click handler that switches the app's download from silent to a normal update through
 * DownloadUtil, using the item's url. It then marks the item as downloading.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.DownloadState;

class DownloadClickListener implements View.OnClickListener {
    final GiftManager owner;
    final AppItem app;

    DownloadClickListener(GiftManager owner, AppItem app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // commence download
        DownloadUtil.changeSilentToNormalUpdate(owner.context, app, app.url);
        // The state is set on the item directly once the update call returns.
        app.setState(DownloadState.DOWNLOADING);
    }
}
