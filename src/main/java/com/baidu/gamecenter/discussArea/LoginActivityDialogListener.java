/*
 * Login-button handler used from an activity. It parks the gift and callback on the GiftManager,
 * opens the login screen for a result with request code 1001, and records a statistics event.
 * ActivityUiRunnable later claims whatever gift is parked.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoginActivity;

class LoginActivityDialogListener implements DialogInterface.OnClickListener {
    final GiftManager owner;
    final com.baidu.gamecenter.data.GiftInfo gift;
    final GiftActionCallback callback;
    final Activity activity;

    LoginActivityDialogListener(GiftManager owner, com.baidu.gamecenter.data.GiftInfo gift,
                         GiftActionCallback callback, Activity activity) {
        this.owner = owner;
        this.gift = gift;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remember pending gift
        owner.pendingGift = gift;
        owner.pendingCallback = callback;
        // launch login activity
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 1001);
        StatisticProcessor.addEvent(owner.context, "011718");
    }
}
