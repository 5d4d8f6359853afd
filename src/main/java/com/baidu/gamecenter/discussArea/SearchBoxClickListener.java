/*
 * Click handler that opens search for the app's sname and closes the gift detail dialog if one is
 * open.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.search.SearchLauncher;
import com.baidu.gamecenter.search.SearchSource;

class SearchBoxClickListener implements View.OnClickListener {
    final GiftManager owner;
    final AppInfo item;

    SearchBoxClickListener(GiftManager owner, AppInfo item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // jump to search activity
        SearchLauncher.launchSearch(owner.context, item.getSname(), 0, SearchSource.APP_BOX_TXT);
        // The null check lets the click work when no dialog is open. Clearing the field prevents a
        // second cancel on the same dialog.
        if (owner.giftDetailDialog != null) {
            owner.giftDetailDialog.cancel();
            owner.giftDetailDialog = null;
        }
    }
}
