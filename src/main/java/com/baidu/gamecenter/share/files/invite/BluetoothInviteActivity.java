/*
 * Runs the Bluetooth invite screen. onCreate sets the layout and title. The title bar's left
 * button gets a listener that calls resetFirstStart and finishes, and the send button gets
 * BluetoothSendListener. The apkPath and bluetoothAdapter fields are package-visible, and
 * BluetoothSendListener fills both in on each click.
 */
package com.baidu.gamecenter.share.files.invite;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.sender.ActivityShareFilesSenderBase;

public class BluetoothInviteActivity extends ActivityShareFilesSenderBase {
    private Button sendButton = null;
    String apkPath = null;
    BluetoothAdapter bluetoothAdapter = null;

    /**
     * Shown in two cases: when there is no default Bluetooth adapter, and when no system Bluetooth
     * sender is found.
     */
    final void showNoBluetoothToast() {
        Toast.makeText(this, this.getString(R.string.no_bluetooth_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_invite_bluetooth);
        super.onCreate(savedInstanceState);
        titleBar.setTitle(this.getString(R.string.send_by_bluetooth));
        titleBar.setLeftButton(0, new BluetoothInviteFinishListener(this));
        this.sendButton = (Button) findViewById(R.id.btn_bluetooth_send);
        this.sendButton.setOnClickListener(new BluetoothSendListener(this));
        // This flag is false on a plain launch. The invite screen sets it only when
        // isAutoRefresh() returned true.
        this.setAutoRefresh(getIntent().getBooleanExtra("is_use_expected_pause", false));
    }
}
