/*
 * One connection attempt, run on its own thread by ReceiverSocketClient.connect: it opens a TCP
 * socket to the sender, wraps its streams in a ReceiverConnection, starts fresh read and send
 * threads and sends the client handshake. Any failure hands off to the client's retry path.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import java.net.Socket;

/**
 * socket连接任务类
 */
class SocketConnectTask implements Runnable {
	
	final ReceiverSocketClient client;

	SocketConnectTask(ReceiverSocketClient paramReceiverSocketClient) {
		client = paramReceiverSocketClient;
	}

	public void run() {
		try {
			// sequence is the port: 13819 on the first attempt, one higher on each retry.
			client.socket = new Socket(client.network.getIp(), client.sequence);
			client.inputStream = client.socket.getInputStream();
			client.outputStream = client.socket.getOutputStream();
			client.protocol = new ReceiverConnection(
					client.appContext.getApplicationContext(),
					client,
					client.inputStream,
					client.outputStream);
			if (client.readThread != null) {
				client.readThread.interrupt();
				client.readThread = null;
			}
			client.readThread = new ReadThread(client);
			client.readThread.start();

			if (client.sendThread != null) {
				client.sendThread.interrupt();
				client.sendThread = null;
			}
			client.sendThread = new SendThread(client, client.outputStream);
			client.sendThread.start();
			client.connected = true;
			client.protocol.sendClientHandshake();
			client.retryCount = 0;
		} catch (Exception e) {
			// true selects the retry branch, which tries the next port after one second.
			client.onConnectResult(true);
		}
		// Cleared on success and failure alike so a later connect call is accepted.
		client.connecting = false;
	}
}
