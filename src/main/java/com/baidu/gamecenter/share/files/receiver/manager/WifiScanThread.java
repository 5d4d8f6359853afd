/*
 * Scan pass run on its own thread: it turns Wi-Fi on if needed, removes saved assistant networks
 * left from earlier runs, then scans up to ten times one second apart, registering every scan
 * result whose SSID contains the assistant prefix. It stops at the first round that yields a
 * candidate and starts probing at index 0, or reports that nothing was found.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

final class WifiScanThread extends Thread {

	final WifiConnectManager manager;

	private WifiManager wifiManager;

	WifiScanThread(WifiConnectManager paramWifiConnectorManager, WifiManager wifiManager) {
		manager = paramWifiConnectorManager;
		setName("appsearch_thread_ScanThread");
		this.wifiManager = wifiManager;
	}

	public void run() {
		if (wifiManager == null) {
			return;
		}
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		Object ret = wifiManager.getConfiguredNetworks();
		if (ret != null) {
			Iterator it = ((List) ret).iterator();
			while (it.hasNext()) {
				WifiConfiguration WifiConfiguration_obj = ((WifiConfiguration) it.next());
				if (WifiConfiguration_obj.SSID.contains("baidu_assistant_")) {
					wifiManager.removeNetwork(WifiConfiguration_obj.networkId);
				}
			}
		}
		int count = 0;
		// count++ < 10 allows rounds with count 0 to 9, so at most ten scans, about ten seconds in
		// all.
		while ((!isInterrupted()) && (count++ < 10)) {
			wifiManager.startScan();
			ret = wifiManager.getScanResults();
			if (ret != null) {
				for (ScanResult sr : (List<ScanResult>) ret) {
					if (sr.SSID.contains("baidu_assistant_"))
						manager.addConfiguredNetwork(wifiManager, sr.SSID, sr.BSSID);
				}
			}
			// Stops after the first round that adds anything, so later hotspots are not waited
			// for.
			if ((manager.networks != null) && (manager.networks.size() > 0)) {
				break;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException localInterruptedException) {
				// sleep cleared the flag; it is set again so the loop and the last check see it.
				interrupt();
			}
		}
		// If interrupted, neither probing nor onNoNetworksFound happens.
		if (!isInterrupted()) {
			if ((manager.networks != null) && (manager.networks.size() > 0))
				manager.connectNetwork(0);
			else {
				manager.scanThread = null;
				manager.scanListener.onNoNetworksFound();
			}
		}
	}
}
