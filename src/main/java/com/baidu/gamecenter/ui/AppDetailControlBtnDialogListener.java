/*
 * Handles the two buttons of a dialog opened from an AppDetailControlBtn. The positive button asks
 * DownloadUtil to turn the app's silent update into a normal one, passing the detail's from-param,
 * then closes the dialog and logs an event. The negative button only closes the dialog and logs a
 * different event.
 */
package com.baidu.gamecenter.ui;

import android.content.DialogInterface;

class AppDetailControlBtnDialogListener implements DialogInterface.OnClickListener {
    final com.baidu.gamecenter.ui.AppDetailControlBtn button;
    final com.baidu.gamecenter.myapp.AppItem app;

    AppDetailControlBtnDialogListener(com.baidu.gamecenter.ui.AppDetailControlBtn appDetailControlBtn, com.baidu.gamecenter.myapp.AppItem app) {
        this.button = appDetailControlBtn;
        this.app = app;
    }

    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; a neutral button (-3)
        // matches neither check and does nothing.
        if(which == -1) {
            com.baidu.gamecenter.DownloadUtil.changeSilentToNormalUpdate(this.button.activity, this.app, this.button.appDetail.getFromParam());
            dialog.dismiss();
            com.baidu.gamecenter.statistic.StatisticProcessor.addEvent(this.button.activity, "013759");
        }

        if(which == -2) {
            dialog.dismiss();
            com.baidu.gamecenter.statistic.StatisticProcessor.addEvent(this.button.activity, "013760");
        }

    }
}
