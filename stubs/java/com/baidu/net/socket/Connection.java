/*
 * Stand-in for com.baidu.net.socket.Connection / com.baidu.socket.protocol.Connection of the
 * file-sharing protocol: one peer's TCP connection. A reader thread takes framed messages off the
 * socket and reports each to the listener; send writes them. Until stopHeartbeat() the connection
 * is dropped (listener.onError) when the peer stays silent longer than HEARTBEAT_TIMEOUT_MS.
 */
package com.baidu.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class Connection extends ClientConnection {

	/** Send modes: 1 writes before returning, 0 queues the write. */
	public static final int MODE_ASYNC = 0;
	public static final int MODE_WAIT = 1;

	public static final int HEARTBEAT_TIMEOUT_MS = 20000;

	private final Socket socket;
	private final InputStream input;
	private final OutputStream output;
	private final SocketMessageFactory factory;
	private final ConnectionListener listener;
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile SocketMessage message;
	private volatile boolean closed;

	public Connection(Socket socket, SocketMessageFactory factory, ConnectionListener listener) throws IOException {
		this.socket = socket;
		this.factory = factory;
		this.listener = listener;
		this.input = socket.getInputStream();
		this.output = socket.getOutputStream();
		socket.setSoTimeout(HEARTBEAT_TIMEOUT_MS);
	}

	/** Starts the reader thread. */
	public void start() {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "socket-connection-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void readLoop() {
		try {
			while (!closed) {
				message = factory.readMessage(input);
				if (listener != null) {
					listener.onMessageReceived(this);
				}
			}
		} catch (IOException e) {
			if (!closed && listener != null) {
				listener.onError(this, e);
			}
		}
	}

	/** The message last received. */
	public SocketMessage getMessage() {
		return message;
	}

	public boolean send(final SocketMessage msg, int mode) {
		if (msg == null || closed) {
			return false;
		}
		if (mode == MODE_WAIT) {
			return write(msg);
		}
		try {
			writer.execute(new Runnable() {
				@Override
				public void run() {
					write(msg);
				}
			});
		} catch (RejectedExecutionException e) {
			return false;
		}
		return true;
	}

	private boolean write(SocketMessage msg) {
		try {
			synchronized (output) {
				output.write(msg.toBytes());
				output.flush();
			}
			return true;
		} catch (IOException e) {
			if (!closed && listener != null) {
				listener.onError(this, e);
			}
			return false;
		}
	}

	/** The peer may stay silent from now on without the connection being dropped. */
	public void stopHeartbeat() {
		try {
			socket.setSoTimeout(0);
		} catch (SocketException e) {
		}
	}

	@Override
	public void close() {
		closed = true;
		writer.shutdown();
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public boolean isClosed() {
		return closed;
	}
}
