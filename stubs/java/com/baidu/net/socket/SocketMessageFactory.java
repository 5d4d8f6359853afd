/*
 * Stand-in for com.baidu.socket.protocol.SocketMessageFactory of the file-sharing protocol: reads
 * one framed message from a stream.
 */
package com.baidu.net.socket;

import java.io.IOException;
import java.io.InputStream;

public class SocketMessageFactory {

	public SocketMessageFactory() {
	}

	/** Blocks for one whole message. Zero bytes before a header are skipped; end of stream throws. */
	public SocketMessage readMessage(InputStream in) throws IOException {
		int b = 0;
		while (b <= 0) {
			b = in.read();
			if (b == -1) {
				throw new IOException("end of stream");
			}
		}
		byte[] header = new byte[b];
		header[0] = (byte) b;
		readFully(in, header, 1, b - 1);
		Message message = new Message(header);
		int len = message.getHeader().bodyLength;
		if (len < 0) {
			throw new IOException("invalid body length: " + len);
		}
		byte[] body = new byte[len];
		readFully(in, body, 0, len);
		message.setBody(body);
		return message;
	}

	private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
		while (len > 0) {
			int n = in.read(buf, off, len);
			if (n == -1) {
				throw new IOException("end of stream");
			}
			off += n;
			len -= n;
		}
	}
}
