/*
 * Process-wide manager that finds share hotspots over Wi-Fi, joins one and drives a
 * ReceiverSocketClient to it. startScan runs WifiScanThread, which adds matching open networks to
 * networks and then probes them one by one through connectNetwork; a non-null scanThread marks
 * this scan mode throughout. WifiStateReceiver reacts to each join by creating the socket client,
 * and ConnectTimeoutHandler covers joins that take longer than 50 seconds. Client callbacks return
 * through the ShareEventCallback methods, which move the probe on or forward to the connect and
 * status listeners; currentIndex selects the network they act on.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WifiConnectManager implements ShareEventCallback {

	/**
	 * Candidate senders in discovery order; each holds the Wi-Fi network id returned by
	 * addNetwork.
	 */
	ArrayList networks;

	WifiManager wifiManager;

	ReceiverSocketClient client;

	Context appContext;

	/**
	 * Index into networks of the network being probed or used; -1 until one is chosen.
	 */
	int currentIndex = -1;

	ShareEventListener connectListener;

	/**
	 * Non-null only while a scan and its probing pass are running; many callbacks branch on it.
	 */
	WifiScanThread scanThread;

	ScanListener scanListener;

	private ReceiverListener statusListener;

	/**
	 * Network id already handled by WifiStateReceiver, so repeated CONNECTED broadcasts create one
	 * client; reset to -1 before each new join.
	 */
	int lastConnectedId = -1;

	/**
	 * Message 0 on this handler is the 50-second join timeout.
	 */
	Handler timeoutHandler = new ConnectTimeoutHandler(WifiConnectManager.this);

	private boolean wifiWasEnabled;

	private WifiInfo savedWifiInfo;

	/**
	 * Sent as the key field of every request the client builds.
	 */
	private String ssidName;

	private static WifiConnectManager instance = null;

	private final BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	/**
	 * Registers an open network with no key management for the given SSID, pinned to the BSSID
	 * when one is given, and records it as a candidate. Returns the id from addNetwork; a negative
	 * id means nothing was added and networks is unchanged.
	 */
	final int addConfiguredNetwork(WifiManager wifiManager2, String str, String str2) {
		WifiConfiguration localWifiConfiguration = new WifiConfiguration();
		localWifiConfiguration.allowedAuthAlgorithms.clear();
		localWifiConfiguration.allowedGroupCiphers.clear();
		localWifiConfiguration.allowedKeyManagement.clear();
		localWifiConfiguration.allowedPairwiseCiphers.clear();
		localWifiConfiguration.allowedProtocols.clear();
		if (TextUtils.isEmpty(str)) {
			localWifiConfiguration.SSID = "\"baidu_assistant_\"";
		} else {
			// WifiConfiguration expects the SSID wrapped in double quotes.
			localWifiConfiguration.SSID = "\"" + str + "\"";
		}
		if (!TextUtils.isEmpty(str2)) {
			localWifiConfiguration.BSSID = str2;
		}
		localWifiConfiguration.wepKeys[0] = null;
		localWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		localWifiConfiguration.wepTxKeyIndex = 0;
		int networkId = wifiManager2.addNetwork(localWifiConfiguration);
		if (networkId >= 0) {
			FileShareSender localNetworkInfo = new FileShareSender();
			localNetworkInfo.setWifiId(networkId);
			networks.add(localNetworkInfo);
		}
		return networkId;
	}

	private WifiConnectManager(Context context) {
		appContext = context.getApplicationContext();
		wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		networks = new ArrayList();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// The receiver stays registered for the life of the singleton; cleanup unregisters it.
		appContext.registerReceiver(wifiReceiver, localIntentFilter);
	}

	/**
	 * The first caller's context fixes the instance until release.
	 */
	public static synchronized WifiConnectManager getInstance(Context context) {
		if (instance == null) {
			instance = new WifiConnectManager(context);
		}
		return instance;
	}

	/**
	 * Stops transfer, disables the current network, drops candidates, removes every saved
	 * assistant network and clears the instance so the next getInstance builds a new one.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.cleanup();
			instance.removeAssistantNetworks();
			instance = null;
		}
	}

	/**
	 * 连接网络
	 * 
	 * @param paramInt 网络列表中的下标
	 */
	final void connectNetwork(int paramInt) {
		// A valid index joins that network and arms the timeout.
		if ((paramInt >= 0) && (paramInt < networks.size())) {
			currentIndex = paramInt;
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			if (localNetworkInfo != null) {
				// Passing true disables the other configured networks so the device joins this
				// one.
				wifiManager.enableNetwork(localNetworkInfo.getWifiId(), true);
				// Reset so WifiStateReceiver treats the next CONNECTED broadcast for this id as
				// new.
				lastConnectedId = -1;
				timeoutHandler.removeMessages(0);
				timeoutHandler.sendEmptyMessageDelayed(0, 50000); // 50s
			}
		} else
			if (paramInt == networks.size()) {
				ArrayList ap_list = new ArrayList();
				for (FileShareSender ns : (ArrayList<FileShareSender>) networks) {
					if (!TextUtils.isEmpty(ns.getName()))
						ap_list.add(ns);
				}
				if (ap_list.size() == 0)
					scanListener.onNoNetworksFound();
				else if ((networks.size() == 1) && (ap_list.size() == 1))
					scanListener.onNetworksFound(ap_list, true);
				else
					scanListener.onNetworksFound(ap_list, false);
				// Leaving scan mode makes later callbacks go to the connect listener.
				scanThread = null;
			}
	}

	private void cleanup() {
		appContext.unregisterReceiver(wifiReceiver);
		stopTransfer();
		if ((currentIndex >= 0) && (networks != null)) {
			if (currentIndex < networks.size()) {
				FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
				wifiManager.disableNetwork(localNetworkInfo.getWifiId());
			}

		}
		if ((scanThread != null) && (scanThread.isAlive()))
			scanThread.interrupt();
		networks.clear();
	}

	public void reportState(int paramInt1, int r3_total_fail) {
		// Sends progress 0 with the given state and fail count; does nothing without a client.
		if (client != null)
			client.sendDownloadState(paramInt1, 0, r3_total_fail);
	}

	@Override
	public void onSenderAdded(FileShareSender paramNetworkInfo) {
		// In scan mode a sender added for the probed network ends that probe and moves on, leaving
		// the client running when there is only one candidate; outside scan mode the current
		// network goes to the connect listener.
		if (scanThread != null) {
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			if (paramNetworkInfo.getWifiId() == localNetworkInfo.getWifiId()) {
				if (networks.size() != 1)
					stopTransfer();
				connectNetwork(currentIndex + 1);
			}

		} else if (connectListener != null) {
			connectListener.onSenderAdded((FileShareSender) networks.get(currentIndex));
		}
	}

	/**
	 * 连接指定的wifi
	 * 
	 * @param paramNetworkInfo 要连接的网络
	 * @param paramConnectListener 连接状态回调
	 */
	public void connect(FileShareSender paramNetworkInfo, ShareEventListener paramConnectListener) {
		// The old client is shut down on a separate thread so its blocking enqueue of quit cannot
		// stall this call.
		if (client != null) {
			ReceiverSocketClient localReceiverSocketClient = client;
			new Thread(new ConnectionStopTask(this, localReceiverSocketClient)).start();
		}
		connectListener = paramConnectListener;
		int i = 0;
		for (;;) {
			// currentIndex keeps its old value if the sender is not in networks.
			if (i >= networks.size())
				break;
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(i);
			if (localNetworkInfo.getWifiId() == paramNetworkInfo.getWifiId()) {
				currentIndex = i;
				break;
			}
			i++;
		}

		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		// Already on that network, so no new broadcast will come and the socket client is created
		// here with reportEnabled false.
		if ((localWifiInfo != null) && (localWifiInfo.getNetworkId() == paramNetworkInfo.getWifiId())) {
			ReceiverSocketClient localReceiverSocketClient = new ReceiverSocketClient(appContext);
			localReceiverSocketClient.connectTo(paramNetworkInfo, this);
			client = localReceiverSocketClient;
			return;
		}

		// Otherwise join it and wait for WifiStateReceiver, with the 50-second timeout as
		// fallback.
		wifiManager.enableNetwork(paramNetworkInfo.getWifiId(), true);
		lastConnectedId = -1;
		timeoutHandler.removeMessages(0);
		timeoutHandler.sendEmptyMessageDelayed(0, 50000);
	}

	@Override
	public void onFilesReceived(FileShareSender network, ArrayList paramArrayList) {
		// Only files from the network at currentIndex are passed on.
		if (network.getWifiId() == ((FileShareSender) networks.get(currentIndex)).getWifiId())
			connectListener.onFilesReceived(network, paramArrayList);
	}

	public void startScan(ScanListener ScanListener) {
		stopTransfer();
		// A scan already in progress is kept; otherwise candidates are cleared before a new scan.
		if (scanThread == null) {
			networks.clear();
			scanListener = ScanListener;
			scanThread = new WifiScanThread(WifiConnectManager.this, wifiManager);
			scanThread.start();
		}
	}

	public void setStatusListener(ReceiverListener paramReceiverListener) {
		statusListener = paramReceiverListener;
	}

	public void setSsidName(String paramString) {
		ssidName = paramString;
	}

	public void confirmReceive(boolean paramBoolean) {
		if (client != null)
			client.sendReceiveConfirm(paramBoolean);
	}

	/**
	 * Like cleanup but keeps the receiver registered and the candidate list, so the manager stays
	 * usable.
	 */
	public void stop() {
		stopTransfer();
		if ((currentIndex >= 0) && (networks != null)) {
			if (currentIndex < networks.size()) {
				FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
				wifiManager.disableNetwork(localNetworkInfo.getWifiId());
			}

		}
		if ((scanThread != null) && (scanThread.isAlive()))
			scanThread.interrupt();
	}

	@Override
	public void onSenderRemoved(FileShareSender paramNetworkInfo) {
		// Acts only outside scan mode and only for the current network; removals during probing
		// are ignored.
		if (scanThread == null) {
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			if (paramNetworkInfo.getWifiId() == localNetworkInfo.getWifiId()) {
				if (connectListener != null)
					connectListener.onSenderUpdated(paramNetworkInfo);
				if (statusListener != null)
					statusListener.onMessage(paramNetworkInfo);
			}

		}
	}

	/**
	 * 复用已建立的连接，切换到指定的网络
	 * 
	 * @param paramNetworkInfo 要切换到的网络
	 * @param paramConnectListener 连接状态回调
	 */
	public void retryConnect(FileShareSender paramNetworkInfo, ShareEventListener paramConnectListener) {
		// Reuses the current client without reconnecting, so client must be non-null; with
		// reporting turned off, finish sends connectsuccess and starts the heartbeat.
		connectListener = paramConnectListener;
		int i = 0;
		for (;;) {
			if (i >= networks.size())
				break;
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(i);
			if (localNetworkInfo.getWifiId() == paramNetworkInfo.getWifiId()) {
				currentIndex = i;
				break;
			}
			i++;
		}
		client.setReportEnabled(false);
		client.finish();
	}

	public void removeStatusListener(ReceiverListener paramReceiverListener) {
		if (statusListener == paramReceiverListener)
			statusListener = null;
	}

	/**
	 * Rejoins the current network only if the device is not already on it; lastConnectedId is left
	 * as it is.
	 */
	public void reconnectCurrent() {
		if ((currentIndex >= 0) && (networks != null) && (currentIndex < networks.size())) {
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
			if ((localWifiInfo == null) || (localWifiInfo.getNetworkId() != localNetworkInfo.getWifiId())) {
				wifiManager.enableNetwork(localNetworkInfo.getWifiId(), true);
				timeoutHandler.removeMessages(0);
				timeoutHandler.sendEmptyMessageDelayed(0, 50000);
			}
		}

	}

	@Override
	public void onConnectFailed(FileShareSender paramNetworkInfo) {
		// In scan mode a failed probe of the current network stops its client and tries the next
		// candidate; otherwise the current network is reported removed.
		if (scanThread != null) {
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			if (paramNetworkInfo.getWifiId() == localNetworkInfo.getWifiId()) {
				stopTransfer();
				connectNetwork(currentIndex + 1);
			}
		} else if (connectListener != null) {
			connectListener.onSenderRemoved((FileShareSender) networks.get(currentIndex));
		}
	}

	public void stopTransfer() {
		// Does nothing when there is no client.
		if (client != null)
			client.shutdown();
	}

	@Override
	public void onTransferFinished(FileShareSender paramNetworkInfo) {
		// Acts only when a status listener is set and the finished network is the current one;
		// connectListener must then be non-null.
		if (statusListener != null) {
			FileShareSender localNetworkInfo = (FileShareSender) networks.get(currentIndex);
			if (paramNetworkInfo.getWifiId() == localNetworkInfo.getWifiId()) {
				statusListener.onMessage(paramNetworkInfo);
				stopTransfer();
				connectListener.onSenderUpdated(paramNetworkInfo);
			}
		}
	}

	public String getSsidName() {
		return ssidName;
	}

	/**
	 * Removes every saved configuration whose SSID contains the assistant prefix, not only those
	 * added by this instance.
	 */
	public void removeAssistantNetworks() {
		List wifiConfiguration = wifiManager.getConfiguredNetworks();
		if (wifiConfiguration != null) {
			Iterator iterator = wifiConfiguration.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				WifiConfiguration localWifiConfiguration = (WifiConfiguration) iterator.next();
				if (localWifiConfiguration.SSID != null) {
					if (localWifiConfiguration.SSID.contains("baidu_assistant_"))
						wifiManager.removeNetwork(localWifiConfiguration.networkId);
				}
			}
		}
	}

	/**
	 * Records whether Wi-Fi is on and, if so, the current connection so restoreWifiState can
	 * return to it.
	 */
	public void saveWifiState() {
		wifiWasEnabled = wifiManager.isWifiEnabled();
		if (wifiWasEnabled)
			savedWifiInfo = wifiManager.getConnectionInfo();
	}

	/**
	 * Call saveWifiState first; otherwise wifiWasEnabled is still false and this turns Wi-Fi off.
	 */
	public void restoreWifiState() {
		wifiManager.setWifiEnabled(wifiWasEnabled);
		if (savedWifiInfo != null)
			wifiManager.enableNetwork(savedWifiInfo.getNetworkId(), true);
	}
}
