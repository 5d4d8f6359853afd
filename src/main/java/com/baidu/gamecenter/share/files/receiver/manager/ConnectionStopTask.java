/*
 * Runnable that shuts down a client on its own thread, so the quit message that shutdown enqueues
 * cannot block the caller when the send queue is full.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

class ConnectionStopTask implements Runnable {
	final WifiConnectManager manager;

	final ReceiverSocketClient client;

	ConnectionStopTask(WifiConnectManager paramWifiConnectorManager, ReceiverSocketClient paramReceiverSocketClient) {
		manager = paramWifiConnectorManager;
		client = paramReceiverSocketClient;
	}

	public void run() {
		client.shutdown();
	}
}
