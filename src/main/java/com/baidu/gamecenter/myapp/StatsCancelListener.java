/*
 * Cancel-button handler used by the packing-settings dialog; its only action is to record a
 * statistics event through StatisticProcessor with the adapter's application context.
 */
package com.baidu.gamecenter.myapp;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class StatsCancelListener implements DialogInterface.OnClickListener {

    private final DownloadManagerAdapter owner;

    StatsCancelListener(DownloadManagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticProcessor.addEvent(owner.context.getApplicationContext(),
                "012736");

    }
}
