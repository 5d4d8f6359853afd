/*
 * Opens the detail screen for a version chosen in the other-versions dialog. The VersionItem
 * tagged on the row is copied into an AppInfo sent as extra_app, and a statistics event records
 * its docId. The dialog is cancelled once the new screen has started.
 */
package com.baidu.gamecenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.VersionItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagItemClickListener
    implements android.view.View.OnClickListener
{

    final TagDialogOpener opener;
    final Dialog dialog;

    TagItemClickListener(TagDialogOpener tagdialogopener, Dialog dialog)
    {
        super();
        opener = tagdialogopener;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(opener.activity, AppContentActivity.class);
        // Rows without a VersionItem tag do nothing and leave the dialog open.
        if (view.getTag() instanceof VersionItem)
        {
            VersionItem versionitem = (VersionItem)view.getTag();
            AppInfo appinfo = new AppInfo();
            appinfo.setSname(versionitem.sname);
            appinfo.setSize(versionitem.size);
            appinfo.setScore((float)versionitem.rating);
            appinfo.setPackageName(versionitem.packageName);
            appinfo.setDocid((new StringBuilder()).append("").append(versionitem.docId).toString());
            appinfo.setVersionCode(versionitem.versionCode);
            intent.putExtra("extra_app", appinfo);
            intent.setPackage(opener.activity.getPackageName());
            opener.activity.startActivity(intent);
            StatisticProcessor.addEventValue(opener.activity, "011115", versionitem.docId);
            // Cancelling only a showing dialog skips one that has already been dismissed.
            if (dialog.isShowing())
                dialog.cancel();
        }
    }
}
