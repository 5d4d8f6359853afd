package com.baidu.gamecenter.share.files.invite;

import android.view.View;

/**
 * Title bar button handler. It calls resetFirstStart and then finishes the Bluetooth invite screen.
 */
class BluetoothInviteFinishListener implements View.OnClickListener {
    final BluetoothInviteActivity activity;

    BluetoothInviteFinishListener(BluetoothInviteActivity bluetoothInviteActivity) {
        this.activity = bluetoothInviteActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resetFirstStart();
        this.activity.finish();
    }
}
