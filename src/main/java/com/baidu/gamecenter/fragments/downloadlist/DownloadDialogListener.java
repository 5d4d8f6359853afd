/*
 * Answers the signature-mismatch dialog opened by DownloadClickListener. The positive button
 * starts the download with the parent's item and trace key, dismisses the dialog and logs an
 * event. The negative button only logs its own event, and any other button does nothing.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadDialogListener implements DialogInterface.OnClickListener {

    final DownloadClickListener parent;

    DownloadDialogListener(DownloadClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.adapter.startDownload(parent.app, parent.from);
            dialog.dismiss();
            StatisticProcessor.addEvent(parent.adapter.context,
                    "013754");
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            StatisticProcessor.addEvent(parent.adapter.context,
                    "013755");
        }
    }

}
