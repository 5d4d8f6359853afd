/*
 * Shows the invite screen, which has two entries. Tapping the SMS row runs SmsInviteListener, and
 * tapping the Bluetooth row runs BluetoothInviteLaunchListener. The title bar's left button calls
 * resetFirstStart and finishes the screen.
 */
package com.baidu.gamecenter.share.files.invite;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.sender.ActivityShareFilesSenderBase;

public class InviteActivity extends ActivityShareFilesSenderBase {
    private RelativeLayout smsLayout = null;
    private RelativeLayout bluetoothLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_invite);
        super.onCreate(savedInstanceState);
        titleBar.setTitle(this.getString(R.string.invite));
        titleBar.setLeftButton(0, new InviteFinishListener(this));
        this.smsLayout = (RelativeLayout) findViewById(R.id.sms_layout);
        this.smsLayout.setOnClickListener(new SmsInviteListener(this));
        this.bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
        this.bluetoothLayout.setOnClickListener(new BluetoothInviteLaunchListener(this));
        this.getString(R.string.invite_hint);
        // Reads the same extra key that BluetoothInviteActivity reads, defaulting to false when
        // the screen is launched without it.
        this.setAutoRefresh(getIntent().getBooleanExtra("is_use_expected_pause", false));
    }
}
