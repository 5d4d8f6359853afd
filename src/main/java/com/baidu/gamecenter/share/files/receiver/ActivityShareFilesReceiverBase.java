/*
 * Base class for the receiver screens. onCreate fetches the WifiConnectManager instance that the
 * subclasses use for scanning and connecting. stopSharing runs ReceiverStartRunnable on a new
 * thread and restores the Wi-Fi state. resumeSharing reconnects the current network, and
 * showMessageDialog offers a restart-scan or cancel choice.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.os.Bundle;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.ActivityShareFileBase;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

public abstract class ActivityShareFilesReceiverBase extends ActivityShareFileBase {
    public static final String TAG = ActivityShareFilesReceiverBase.class.getSimpleName();
    /**
     * Null until onCreate runs; stopSharing and resumeSharing both dereference it.
     */
    protected WifiConnectManager connectionManager;

    @Override
    protected void stopSharing() {
        new Thread(new ReceiverStartRunnable(this)).start();
        this.connectionManager.restoreWifiState();
    }

    protected void showMessageDialog(String message) {
        new AlertDialogBuilder(this).setTitle(R.string.tip)
                .setMessage(message).setPositiveButton(R.string.restart_scan, new ReceiverSenderDialogListener(this))
                .setNegativeButton(R.string.cancel, new ReceiverHomeDialogListener(this)).setHighlighted(true).create().show();
    }

    @Override
    protected void resumeSharing() {
        this.connectionManager.reconnectCurrent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.connectionManager = WifiConnectManager.getInstance(this);
    }
}
