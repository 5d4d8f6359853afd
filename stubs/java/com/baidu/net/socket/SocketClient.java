/*
 * Stand-in for com.baidu.android.socket.client.core.SocketClient of the file-sharing protocol.
 * The sender calls connect(port) to open its command endpoint: it listens on that TCP port and
 * gives each receiver that dials in its own Connection, reporting to the listener.
 */
package com.baidu.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketClient {

	private final SocketMessageFactory factory;
	private final ConnectionListener listener;
	private final List<Connection> connections = new ArrayList<Connection>();
	private ServerSocket server;

	public SocketClient(SocketMessageFactory factory, ConnectionListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	/** Listens on port; false when it is taken. */
	public synchronized boolean connect(int port) {
		if (isConnected()) {
			return true;
		}
		try {
			ServerSocket s = new ServerSocket();
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(port));
			server = s;
		} catch (IOException e) {
			return false;
		}
		final ServerSocket accepting = server;
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(accepting);
			}
		}, "socket-client-accept-" + port);
		acceptor.setDaemon(true);
		acceptor.start();
		return true;
	}

	private void acceptLoop(ServerSocket s) {
		while (!s.isClosed()) {
			Socket socket;
			try {
				socket = s.accept();
			} catch (IOException e) {
				return;
			}
			Connection conn;
			try {
				conn = new Connection(socket, factory, listener);
			} catch (IOException e) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
				continue;
			}
			synchronized (this) {
				for (int i = connections.size() - 1; i >= 0; i--) {
					if (connections.get(i).isClosed()) {
						connections.remove(i);
					}
				}
				connections.add(conn);
			}
			if (listener != null) {
				listener.onConnected(conn);
			}
			conn.start();
		}
	}

	public synchronized boolean isConnected() {
		return server != null && !server.isClosed();
	}

	/** Stops listening and closes every receiver's connection. */
	public synchronized void disconnect() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			server = null;
		}
		for (Connection conn : connections) {
			conn.close();
		}
		connections.clear();
	}
}
