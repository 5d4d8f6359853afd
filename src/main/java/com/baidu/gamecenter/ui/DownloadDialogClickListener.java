/*
 * Answers the signature-conflict dialog opened by DownloadButtonClickListener, reaching the
 * context, item and button through the stored parent. Confirming dismisses the dialog, records an
 * event, switches the item to a normal update, marks it DOWNLOADING and shows the floating tip
 * stamped with the current time. Cancelling only records a different event, and any other button
 * is ignored.
 */
package com.baidu.gamecenter.ui;

import android.content.DialogInterface;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadDialogClickListener implements DialogInterface
    .OnClickListener {
    final DownloadButtonClickListener parent;

    DownloadDialogClickListener(DownloadButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            dialogInterface.dismiss();
            StatisticProcessor.addEvent(parent.context, "013754");
            DownloadUtil.changeSilentToNormalUpdate(parent.context, parent
                    .appInfo, parent.button.from);
            parent.appInfo.setState(DownloadState.DOWNLOADING);
            FloatTipView.getInstance(parent.context).show(System.currentTimeMillis());
        }
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            StatisticProcessor.addEvent(parent.context, "013755");
        }
    }
}
