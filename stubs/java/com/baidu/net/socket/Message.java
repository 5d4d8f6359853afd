/*
 * Stand-in for com.baidu.net.socket.Message / com.baidu.transfer.message.Message of the
 * file-sharing protocol: the same message as SocketMessage under the name the command builders use.
 */
package com.baidu.net.socket;

public class Message extends Message2 {

	public Message(int type) {
		super(type);
	}

	public Message(byte[] header) {
		super(header);
	}
}
