/*
 * Decides what tapping a downloaded app does. For an update whose installed signature MD5 and
 * server signature MD5 are both known and differ, it shows the install dialog. Otherwise it
 * installs the downloaded file directly and records statistic event "012206".
 */
package com.baidu.gamecenter.desktopshortcut;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ItemClickListener implements View.OnClickListener {

    final AppGridAdapter owner;
    final AppItem item;

    ItemClickListener(AppGridAdapter ridAdapter, AppItem appItem) {
        owner = ridAdapter;
        item = appItem;
    }

    @Override
    public void onClick(View view) {

        // show install dialog if the app to be updated has
        // a different signature from the installed app
        if (item.isUpdate()
                && !TextUtils.isEmpty(item.getSignMd5(owner.context))
                && !TextUtils.isEmpty(item.serverSignMd5)
                && !item.getSignMd5(owner.context).equals(item.serverSignMd5)) {
            AppUtils.showInstallDialog(owner.context, item);
        } else {
            AppUtils.installDownloadedApp(owner.context, item.filePath, item);
            StatisticProcessor.addEvent(owner.context, "012206");
        }
    }
}
