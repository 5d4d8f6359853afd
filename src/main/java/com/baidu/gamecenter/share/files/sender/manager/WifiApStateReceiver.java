/*
 * Translates hotspot state broadcasts into HotspotSender's shared fields and WifiApStateListener
 * calls. It writes wifiApState, serverRunning and listenerAttached directly, and does nothing at
 * all until a listener has been set.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiApStateReceiver extends BroadcastReceiver {

    final HotspotSender controller;

    WifiApStateReceiver(HotspotSender controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {

            // A missing extra defaults to 14, which is handled as a failure.
            int state = intent.getIntExtra(
                    "wifi_state",
                    14);

            if (controller.listener != null) {
                // each hotspot state may be reported as 0-4 or as 10-14
                switch (state) {
                    // Disabled: with a listener just attached, the hotspot is started again rather
                    // than reported, so a setStateListener call made during disabling ends with a
                    // running hotspot.
                    case 1:
                    case 11:
                        controller.serverRunning = false;
                        controller.wifiApState = 11;
                        if (controller.listenerAttached) {
                            controller.wifiApController.startAp();
                        } else {
                            controller.listener.onApDisabled();
                        }
                        break;
                    case 0:
                    case 10:
                        controller.wifiApState = 10;
                        controller.listener.onApDisabling();
                        break;
                    case 3:
                    case 13:
                        // Enabled clears listenerAttached, so a later disabled broadcast is
                        // reported normally instead of restarting the hotspot.
                        controller.serverRunning = true;
                        controller.wifiApState = 13;
                        controller.listenerAttached = false;
                        controller.listener.onApEnabled();
                        break;
                    case 2:
                    case 12:
                        controller.serverRunning = true;
                        controller.wifiApState = 12;
                        controller.listener.onApEnabling();
                        break;
                    case 4:
                    case 14:
                        // Failure also clears listenerAttached, which ends the restart behaviour.
                        controller.serverRunning = false;
                        controller.wifiApState = 14;
                        controller.listenerAttached = false;
                        controller.listener.onApFailed();
                        break;
                    default:
                        // Unknown states reset wifiApState to -1, which setStateListener treats
                        // like any state other than disabling.
                        controller.wifiApState = -1;
                        break;
                }
            }
        }
    }

}
