/*
 * Stand-in for com.baidu.android.socket.client.core.ClientConnection of the file-sharing protocol:
 * the type listeners receive; every instance is a Connection.
 */
package com.baidu.net.socket;

public abstract class ClientConnection {

	public abstract void close();

	public abstract boolean isClosed();
}
