/*
 * Handles the update-all confirmation dialog. BUTTON_POSITIVE (-1) starts all updates through
 * clearAndReload and logs an event, BUTTON_NEGATIVE (-2) only logs an event, and any other button
 * does nothing.
 */
package com.baidu.gamecenter.myapp;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class UpdateDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final UpdateAllClickListener listener;

    UpdateDialogListener(UpdateAllClickListener updatealllistener) {
        listener = updatealllistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (i == -1) {
            listener.adapter.clearAndReload();
            StatisticProcessor.addEvent(listener.adapter.context, "");

        } else if (i == -2) {
            StatisticProcessor.addEvent(listener.adapter.context, "");
        }
    }
}
