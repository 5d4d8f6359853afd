/*
 * Handles a tap on the invite screen's Bluetooth row. It records a statistics event, then opens
 * BluetoothInviteActivity, passing on the auto-refresh state so the send screen can restore it in
 * its own onCreate.
 */
package com.baidu.gamecenter.share.files.invite;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class BluetoothInviteLaunchListener implements View.OnClickListener {
    final InviteActivity activity;

    BluetoothInviteLaunchListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded on every tap, before any navigation.
        StatisticProcessor.addEvent(this.activity.getApplicationContext(), "018702");
        Intent intent = new Intent(this.activity, BluetoothInviteActivity.class);
        // Only when isAutoRefresh() is true does the send screen get the flag, with resetFirstStart run
        // first.
        if (this.activity.isAutoRefresh()) {
            intent.putExtra("is_use_expected_pause", true);
            this.activity.resetFirstStart();
        }
        this.activity.startActivity(intent);
    }
}
