/*
 * Stand-in for com.baidu.android.socket.client.core.ConnectionListener of the file-sharing
 * protocol: events of one peer connection.
 */
package com.baidu.net.socket;

public interface ConnectionListener {

	void onConnected(ClientConnection connection);

	/** A message has arrived; Connection.getMessage() returns it. */
	void onMessageReceived(ClientConnection connection);

	void onError(ClientConnection connection, Exception e);
}
