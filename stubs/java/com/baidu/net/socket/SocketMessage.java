/*
 * Stand-in for the file-sharing protocol's message class (the app names it SocketMessage,
 * Message2 and Message). One framed message: a header whose first byte is the header length
 * (counting itself), then the type byte and the body length (4 bytes, big-endian); then the body.
 * Type 2 carries a JSON text {"function": ..., "data": {...}}.
 */
package com.baidu.net.socket;

public class SocketMessage {

	/** Header length on the wire: length byte, type byte, 4-byte body length. */
	public static final int HEADER_LENGTH = 6;

	/** The parsed header fields. */
	public static class Header {
		public int type;
		public int bodyLength;
	}

	private final Header header = new Header();
	private byte[] body;

	public SocketMessage(int type) {
		header.type = type;
	}

	/** Parses a received header; its first byte is its own length. */
	public SocketMessage(byte[] headerBytes) {
		if (headerBytes == null || headerBytes.length < HEADER_LENGTH) {
			throw new IllegalArgumentException("short header");
		}
		header.type = headerBytes[1] & 0xff;
		header.bodyLength = ((headerBytes[2] & 0xff) << 24) | ((headerBytes[3] & 0xff) << 16)
				| ((headerBytes[4] & 0xff) << 8) | (headerBytes[5] & 0xff);
	}

	public int getType() {
		return header.type;
	}

	public Header getHeader() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
		header.bodyLength = body == null ? 0 : body.length;
	}

	public void setData(byte[] data) {
		setBody(data);
	}

	/** Header followed by the body, as sent on the wire. */
	public byte[] toBytes() {
		int len = body == null ? 0 : body.length;
		byte[] out = new byte[HEADER_LENGTH + len];
		out[0] = (byte) HEADER_LENGTH;
		out[1] = (byte) header.type;
		out[2] = (byte) (len >>> 24);
		out[3] = (byte) (len >>> 16);
		out[4] = (byte) (len >>> 8);
		out[5] = (byte) len;
		if (len > 0) {
			System.arraycopy(body, 0, out, HEADER_LENGTH, len);
		}
		return out;
	}
}
