/*
 * Reacts to Wi-Fi network state broadcasts: when the device reaches CONNECTED on the network at
 * currentIndex, it cancels the join timeout, takes the DHCP server address as the sender's IP and
 * starts a ReceiverSocketClient to it, storing it as the manager's client.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiConnectManager manager;

	WifiStateReceiver(WifiConnectManager paramWifiConnectorManager) {
		manager = paramWifiConnectorManager;
	}

	public void onReceive(Context paramContext, Intent paramContext2) {
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(paramContext2.getAction())) {
			NetworkInfo paramIntent = (NetworkInfo) paramContext2.getParcelableExtra("networkInfo");
			if ((paramIntent != null) && (paramIntent.getState() == NetworkInfo.State.CONNECTED)) {
				WifiInfo paramContext1 = manager.wifiManager.getConnectionInfo();
				if (paramContext1 != null) {
					int networkId = paramContext1.getNetworkId();
					// currentIndex of -1 or past the list means no join is pending.
					if (manager.currentIndex > -1 && manager.currentIndex < manager.networks.size()) {
						FileShareSender localNetworkInfo = (FileShareSender) manager.networks.get(manager.currentIndex);
						if ((localNetworkInfo != null) &&
								(localNetworkInfo.getWifiId() == networkId) &&
								(manager.lastConnectedId != networkId)) {
							manager.lastConnectedId = networkId;
							manager.timeoutHandler.removeMessages(0);
							// The DHCP server address becomes the sender's IP; formatIpAddress
							// turns the int into dotted form.
							int serverAddress = manager.wifiManager.getDhcpInfo().serverAddress;
							// With an address of 0 no client is made, and the timeout has already
							// been removed.
							if (serverAddress != 0) {
								localNetworkInfo.setIp(Formatter.formatIpAddress(serverAddress));
								Object paramManager;
								// During a scan the client is made with reportEnabled true, so it
								// sends no connectsuccess and no removal report.
								if (manager.scanThread != null)
									paramManager = new ReceiverSocketClient(manager.appContext, true);
								else
									paramManager = new ReceiverSocketClient(manager.appContext);
								((ReceiverSocketClient) paramManager).connectTo(localNetworkInfo, manager);
								manager.client = ((ReceiverSocketClient) paramManager);
							}
						}
					}
				}
			}
		}
	}
}
