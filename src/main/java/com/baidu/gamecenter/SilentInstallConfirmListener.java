/*
 * On confirmation, installs the apk whose path the activity received in its APKFILEPATH extra,
 * then logs an event; the path is read from the intent at click time.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class SilentInstallConfirmListener implements DialogInterface.OnClickListener {
    SilentInstallConfirmListener(SilentInstallActivity silentInstallActivity) {
        this.activity = silentInstallActivity;
    }

    final SilentInstallActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppUtils.installFromPathChecked(activity, activity.getIntent().getStringExtra("com.baidu.gamecenter.extra.APKFILEPATH"));
        StatisticProcessor.addEvent(activity, "013765");
    }
}
