/*
 * Same flow as the activity variant, but started from a support Fragment. The gift and callback
 * are parked on the GiftManager, login opens with request code 1001, and a statistics event is
 * recorded.
 */
package com.baidu.gamecenter.discussArea;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoginActivity;

class LoginFragmentDialogListener implements DialogInterface.OnClickListener {
    final GiftManager owner;
    final com.baidu.gamecenter.data.GiftInfo gift;
    final GiftActionCallback callback;
    final Fragment fragment;

    LoginFragmentDialogListener(GiftManager owner, com.baidu.gamecenter.data.GiftInfo gift,
                         GiftActionCallback callback, Fragment f) {
        this.owner = owner;
        this.gift = gift;
        this.callback = callback;
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remember pending gift
        owner.pendingGift = gift;
        owner.pendingCallback = callback;
        // launch login activity
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        // Starting from the fragment sends the result to the fragment's onActivityResult instead
        // of only the activity's.
        fragment.startActivityForResult(intent, 1001);
        StatisticProcessor.addEvent(owner.context, "011718");
    }
}
