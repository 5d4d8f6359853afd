/*
 * Sends one heartbeat: it builds a "clientheartbeat" request whose JSON holds the current Wi-Fi
 * SSID under "key" and queues it on the connection. If the JSON cannot be built, nothing is sent.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.net.socket.Message2;
import com.baidu.gamecenter.share.files.receiver.message.ShareTask;

class HeartbeatTask implements Runnable {

	final ReceiverConnection connection;

	HeartbeatTask(ReceiverConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", WifiConnectManager.getInstance(connection.context).getSsidName());
		} catch (JSONException e) {
			return;
		}
		Message2 message = ShareTask.buildRequest(json, "clientheartbeat");
		connection.sendPacket(message);
	}

}
