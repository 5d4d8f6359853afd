/*
 * Reads framed packets from the sender's input stream, turns JSON commands into share tasks, and
 * queues outgoing requests on the socket client. readPacket yields a Message2. handleMessage
 * parses a type-2 body and dispatches it by its "function" field to a task scheduled on the
 * client. Outgoing packets, such as the client handshake and heartbeats, are handed to the
 * client's queue by sendPacket and never written to the output stream here. The stopped flag, set
 * by stop, only blocks further heartbeat scheduling.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.net.socket.Message2;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.receiver.message.ReceiveCancelTask;
import com.baidu.gamecenter.share.files.receiver.message.ReceiveDoneTask;
import com.baidu.gamecenter.share.files.receiver.message.ReceiveFileListTask;
import com.baidu.gamecenter.share.files.receiver.message.SenderInfoTask;
import com.baidu.gamecenter.share.files.receiver.message.ShareTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiverConnection {

	private static final String TAG = ReceiverConnection.class.getSimpleName();
	protected InputStream input;
	protected OutputStream output;
	protected Context context;
	protected ReceiverSocketClient taskRunner;
	/**
	 * Set by stop and never cleared; only scheduleHeartbeat reads it.
	 */
	private boolean stopped = false;

	public ReceiverConnection(Context context, ReceiverSocketClient taskRunner, InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
		this.context = context;
		this.taskRunner = taskRunner;

	}

	public ReceiverSocketClient getTaskRunner() {
		return taskRunner;
	}

	/**
	 * Returns true whenever a type-2 message has parsable JSON with a non-empty "function", even
	 * when the command is unknown and no task runs. A null message, another type, bad JSON or a
	 * missing function gives false.
	 */
	public boolean handleMessage(Message2 message) {
		boolean handled = false;
		if (message != null && 2 == message.getType()) {
			JSONObject obj = null;
			try {
				// The body is decoded with the platform default charset.
				String json = new String(message.getBody());
				obj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return handled;
			}

			String cmd = obj.optString("function");
			if (!TextUtils.isEmpty(cmd)) {
				// data is null when absent, and each task receives it as is.
				JSONObject data = obj.optJSONObject("data");
				ShareTask job = null;
				if ("serverhandshake".equals(cmd)) {
					job = new SenderInfoTask(data, this);
				} else if ("serverheartbeat".equals(cmd)) {
					job = new ReceiveDoneTask(data, this);
				} else if ("download".equals(cmd)) {
					job = new ReceiveFileListTask(data, this);
				} else if ("stopdownload".equals(cmd)) {
					job = new ReceiveCancelTask(data, this);
				}
				if (job != null) {
					Runnable runnable = job.getRunnable();
					// A delay of 0 hands the task to the client's scheduler to run without
					// waiting.
					taskRunner.schedule(runnable, 0);
				}
				handled = true;
			}
		}
		return handled;
	}
	public Context getContext() {
		return context;
	}

	/**
	 * Null packets are dropped silently.
	 */
	protected void sendPacket(Message2 packet) {
		if (packet != null) {
			taskRunner.enqueue(packet);
		}
	}

	public Message2 readPacket() throws IOException {
		Message2 message = null;
		int b = 0;
		// Zero bytes before a frame are skipped, so a header length of 0 never starts a frame; -1
		// means the stream has ended.
		while (b <= 0) {
			b = input.read();
			if (b == -1) {
				/*
				 * Abruptly closed connection. Kill the connection
				 */
				throw new IOException("read inputstream, return -1");
			}
		}
		// the first byte is the header length, including itself
		byte[] headerBuf = new byte[b];
		headerBuf[0] = (byte) b;
		// The length byte counts itself. For example, a first byte of 12 gives a 12-byte header,
		// with 11 bytes read here, looping until all have arrived.
		for (int off = 1; off < headerBuf.length; off += b) {
			b = input.read(headerBuf, off, headerBuf.length - off);
			if (b == -1) {
				throw new IOException("read inputstream, return -1");
			}
		}

		message = new Message2(headerBuf);
		// bodyLength comes from the parsed header, and a negative value is rejected before any
		// buffer is sized from it.
		int len = message.getHeader().bodyLength;

		if (len < 0) {
			throw new IOException("invalid body length: " + len);
		}

		// grow the body as data actually arrives instead of trusting the declared length
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int count = 0;
		// Each read takes at most 8192 bytes and never goes past len, so bytes of the next frame
		// stay in the stream. A len of 20000 needs at least three reads: 8192, 8192 and 3616.
		while (count < len) {
			b = input.read(chunk, 0, Math.min(chunk.length, len - count));
			if (b == -1) {
				throw new IOException("read inputstream, return -1");
			}
			if (b > 0) {
				body.write(chunk, 0, b);
				count += b;
			}
		}
		message.setBody(body.toByteArray());
		return message;
	}

	public void sendClientHandshake() {
		JSONObject json = new JSONObject();
		try {
			// Name and face index both come from the stored user info; a JSON error skips the
			// handshake without notice.
			json.put("name", UserInfoStore.getUserInfo(context).getUsername());
			json.put("faceid", UserInfoStore.getUserInfo(context).getFaceIndex());
			Message2 packet = ShareTask.buildRequest(json, "clienthandshake");
			sendPacket(packet);
		} catch (JSONException e) {
		}
	}


	public void stop() {
		stopped = true;		
	}
	/**
	 * Does nothing after stop or while the client's isReportEnabled is true. Otherwise it calls
	 * scheduleConfirm and schedules one HeartbeatTask with a delay of 3 in the client's units.
	 */
	public void scheduleHeartbeat() {
		if (stopped) {
			// connection stopped
			return;
		}
		if (taskRunner.isReportEnabled()) {
			return;
		}
		taskRunner.scheduleConfirm();
		HeartbeatTask job = new HeartbeatTask(this);
		taskRunner.schedule(job, 3L);
	}



}
