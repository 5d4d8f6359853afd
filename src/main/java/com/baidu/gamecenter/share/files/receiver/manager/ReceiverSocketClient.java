/*
 * Client side of a file-share link to a sender over a TCP socket. connectTo records the sender and
 * starts SocketConnectTask, which builds the protocol and the read and send threads; outgoing JSON
 * requests go through enqueue into a 10-slot queue that SendThread drains. Failures flow into
 * onConnectResult, which either retries on the next port or reports a state through notifyState to
 * the ShareEventCallback. A single-thread scheduled executor runs the retry, confirm-timeout and
 * delayed close tasks, and shutdown sends quit and closes the link three seconds later.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.net.socket.Message2;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;
import com.baidu.gamecenter.share.files.receiver.message.ShareTask;
import com.baidu.gamecenter.util.NamedThreadFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接
 * 
 */
public final class ReceiverSocketClient {

	ReceiverConnection protocol;

	FileShareSender network;

	Socket socket;

	InputStream inputStream;

	OutputStream outputStream;

	ReadThread readThread;

	SendThread sendThread;

	private ScheduledExecutorService executor;

	Context appContext;

	/**
	 * Failed attempts since the last success or received message; the tenth failure in a row stops
	 * retrying.
	 */
	int retryCount = 0;

	/**
	 * Set by disconnect and by failing threads; ReadThread and SendThread exit when they see it.
	 */
	boolean closed = false;

	boolean connected = false;

	boolean connecting = false;

	/**
	 * Used as the sender's TCP port; connectTo sets it to 13819 and each retry adds one.
	 */
	int sequence = -1;
	private ScheduledFuture connectTimer;
	/**
	 * Bounded to 10 messages; enqueue blocks while it is full.
	 */
	ArrayBlockingQueue sendQueue = new ArrayBlockingQueue(10);
	/**
	 * Counts removal reports so at most one reaches the listener for this client.
	 */
	private int failCount = 0;

	private Runnable retryTask = new ConnectStarterTask(ReceiverSocketClient.this);
	/**
	 * Set by shutdown; afterwards the confirm timeout and removal reports are suppressed.
	 */
	boolean stopped;
	private Runnable confirmTask = new ConnectTimeoutTask(ReceiverSocketClient.this);
	private ScheduledFuture confirmTimer;
	private ShareEventCallback listener = null;
	/**
	 * When true, the connectsuccess message and removal reports are suppressed; WifiStateReceiver
	 * sets it for clients made during a scan.
	 */
	private boolean reportEnabled = false;

	public ReceiverSocketClient(Context context) {
		this(context, false);
	}

	public ReceiverSocketClient(Context context, boolean reportEnabled) {
		appContext = context.getApplicationContext();
		this.reportEnabled = reportEnabled;
	}

	/**
	 * Called with true after a failed connect attempt and with false when an established link
	 * breaks. Worked case: attempts on ports 13819 to 13828 fail in turn, retryCount reaches 10
	 * and state 1 (connect failed) is reported instead of another retry.
	 */
	final void onConnectResult(boolean flag) {
		// Tears down the old socket and threads first, which also cancels any pending
		// connectTimer, so the retry starts clean.
		disconnect();
		if (flag) {
			retryCount++;
			sequence++;
			if (retryCount < 10)
				connectTimer = schedule(retryTask, 1L);
			else
				notifyState(1, network);
		} else {
			notifyState(2, network);
		}
	}

	/*
	 * 通过socket连接启动连接线程
	 */
	final void connect() {
		// Ignored while a connection is up or an attempt is in flight; closed is cleared so the
		// new read and send loops run.
		if ((!connected) && (!connecting)) {
			connecting = true;
			closed = false;
			Thread localThread = new Thread(new SocketConnectTask(
					ReceiverSocketClient.this));
			localThread
					.setName("appsearch_thread_ReceiverSocketClient-connect");
			localThread.start();
		}
	}

	/*
	 * 通过socket连接结束连接线程
	 */
	final void disconnect() {
		// Flags go first so ReadThread and SendThread stop on their next check even before their
		// interrupt lands.
		closed = true;
		connected = false;
		connecting = false;
		if (connectTimer != null)
			cancelTask(connectTimer);
		if (readThread != null) {
			readThread.interrupt();
			readThread = null;
		}
		if (sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
		}
		try {
			if (socket != null)
				socket.close();
		} catch (IOException localIOException1) {
		}
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (IOException localIOException2) {
		}
		try {
			if (outputStream != null)
				outputStream.close();
		} catch (IOException localIOException3) {
		}
		if (protocol != null)
			protocol.stop();
		// Drops unsent messages so they are not written on a later connection.
		sendQueue.clear();
	}

	private void shutdownExecutor() {
		if (executor != null) {
			executor.shutdown();
			// Setting executor to null makes the next schedule call build a new one.
			executor = null;
		}
	}

	public FileShareSender getNetwork() {
		return network;
	}

	/**
	 * Runs the task on the lazily created single-thread executor: a delay of 0 runs it at once and
	 * returns null, any other delay is in seconds and returns a future that can be cancelled. A
	 * null task schedules nothing and returns null.
	 */
	public ScheduledFuture schedule(Runnable paramRunnable, long paramLong) {
		ScheduledFuture localScheduledFuture = null;
		if (paramRunnable != null) {
			if (executor == null)
				executor = Executors.newScheduledThreadPool(1,
						new NamedThreadFactory("P2PReceiver"));
			if (paramLong == 0L)
				executor.execute(paramRunnable);
			else
				localScheduledFuture = executor.schedule(paramRunnable,
						paramLong, TimeUnit.SECONDS);
		}
		return localScheduledFuture;
	}

	public void updateNetwork(int paramInt) {
		// Requires network to be set, that is, connectTo must have accepted a sender.
		network.setHttpPort(paramInt);
	}

	/**
	 * Builds a downloadstate request keyed by the manager's SSID name and queues it; nothing is
	 * sent if buildRequest returns null.
	 */
	public void sendDownloadState(int state, int progress, int retryCount) {
		JSONObject json = new JSONObject();
		try {
			json.put("key", WifiConnectManager.getInstance(appContext)
					.getSsidName());
			json.put("state", state);
			json.put("progress", progress);
			json.put("numfail", retryCount);
		} catch (JSONException e) {
		}
		Message2 message = ShareTask.buildRequest(json, "downloadstate");
		if (message != null) {
			enqueue(message);
		}
	}

	/**
	 * Maps state codes to callbacks: 0 sender added, 1 connect failed, 2 sender removed. State 2
	 * reaches the listener only when reporting is off, the client is not stopped and no removal
	 * has been reported yet; other codes are ignored.
	 */
	public synchronized void notifyState(int paramInt,
			FileShareSender paramNetworkInfo) {
		if (listener != null) {
			if (paramInt == 0)
				listener.onSenderAdded(paramNetworkInfo);
			else if (paramInt == 2) {
				if ((!reportEnabled) && (failCount < 1)) {
					if (!stopped) {
						listener.onSenderRemoved(paramNetworkInfo);
						failCount += 1;
					}
				}
			} else if (paramInt == 1)
				listener.onConnectFailed(paramNetworkInfo);
		}
	}

	public void enqueue(Message2 paramMessage) {
		try {
			// Blocks while 10 messages are waiting. On interrupt the message is dropped and the
			// interrupt flag restored; a null message is dropped.
			sendQueue.put(paramMessage);
		} catch (InterruptedException localInterruptedException) {
			Thread.currentThread().interrupt();
		} catch (NullPointerException localNullPointerException) {
		}
	}

	public void connectTo(FileShareSender paramNetworkInfo,
			ShareEventCallback paramClient) {
		// Nothing happens, not even storing the listener, unless the sender has a non-empty IP.
		if ((paramNetworkInfo != null)
				&& (!TextUtils.isEmpty(paramNetworkInfo.getIp()))) {
			network = paramNetworkInfo;
			sequence = 13819;
			retryCount = 0;
			listener = paramClient;
			connect();
		}
	}

	public void notifyList(ArrayList paramArrayList) {
		if (listener != null) {
			listener.onFilesReceived(network, paramArrayList);
		}
	}

	public void cancelTask(ScheduledFuture paramScheduledFuture) {
		if (paramScheduledFuture != null) {
			paramScheduledFuture.cancel(true);
		}
	}

	public void setReportEnabled(boolean paramBoolean) {
		reportEnabled = paramBoolean;
	}

	/**
	 * Sends a downloadconfirm request carrying the accept or decline choice in the receive field.
	 */
	public void sendReceiveConfirm(boolean flag) {
		JSONObject json = new JSONObject();
		try {
			json.put("key",
					WifiConnectManager.getInstance(appContext).getSsidName());
			json.put("receive", flag);
		} catch (JSONException localJSONException1) {
		}
		Message2 message = ShareTask.buildRequest(json, "downloadconfirm");
		if (message != null)
			enqueue(message);
	}

	public boolean isReportEnabled() {
		return reportEnabled;
	}

	public void notifyDisconnected() {
		if (listener != null) {
			listener.onTransferFinished(network);
		}
	}

	public void shutdown() {
		// stopped is set first so the confirm timeout and notifyState stop reporting; the close
		// runs three seconds later, giving SendThread time to write the queued quit message.
		stopped = true;
		sendQuit();
		retryCount = 0;
		if (connectTimer != null) {
			cancelTask(connectTimer);
		}
		if (confirmTimer != null) {
			cancelTask(confirmTimer);
		}
		schedule(new CloseTask(ReceiverSocketClient.this), 3L);
		// A ScheduledThreadPoolExecutor by default still runs delayed tasks queued before
		// shutdown, so the close still happens.
		shutdownExecutor();
	}

	/**
	 * Restarts a six-second watchdog while connected: unless another call pushes it back,
	 * ConnectTimeoutTask reports state 2 and shuts the client down.
	 */
	public void scheduleConfirm() {
		if ((connected) && (!closed)) {
			if (confirmTimer != null) {
				confirmTimer.cancel(true);
			}
			confirmTimer = schedule(confirmTask, 6L);
		}
	}

	/*
	 * 发送连接成功消息并启动心跳
	 */
	public void finish() {
		// Needs protocol, so it is valid only after SocketConnectTask has succeeded.
		sendConnectSuccess();
		protocol.scheduleHeartbeat();
	}

	public void sendConnectSuccess() {
		// Skipped while reportEnabled is set, as for clients made during scan-time probing.
		if (!reportEnabled) {
			JSONObject json = new JSONObject();
			try {
				json.put("key", WifiConnectManager.getInstance(appContext)
						.getSsidName());
			} catch (JSONException localJSONException) {
			}
			Message2 message = ShareTask
					.buildRequest(json, "connectsuccess");
			if (message != null)
				enqueue(message);
		}
	}

	public void sendQuit() {
		JSONObject json = new JSONObject();
		try {
			json.put("key",
					WifiConnectManager.getInstance(appContext).getSsidName());
		} catch (JSONException localJSONException) {
		}
		// The quit request carries only the SSID name key; shutdown depends on it going out before
		// the delayed close.
		Message2 message = ShareTask.buildRequest(json, "quit");
		if (message != null)
			enqueue(message);
	}
}
