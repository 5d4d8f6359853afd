/*
 * Stand-in for com.baidu.transfer.protocol.Message2 / com.baidu.share.protocol.Message2 of the
 * file-sharing protocol: the same message as SocketMessage under the receiver's name.
 */
package com.baidu.net.socket;

public class Message2 extends SocketMessage {

	public Message2(int type) {
		super(type);
	}

	public Message2(byte[] header) {
		super(header);
	}
}
