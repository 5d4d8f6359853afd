/*
 * Socket listener installed on every SocketClient that ConnectionManager creates. It forwards
 * message bodies of type 2 to MessageParser together with their connection, and closes a
 * connection on any error.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import com.baidu.net.socket.Connection;
import com.baidu.net.socket.SocketMessage;
import com.baidu.net.socket.ClientConnection;
import com.baidu.net.socket.ConnectionListener;

/**
 * Protocol call back
 */
public class ProtocolCallback implements ConnectionListener {

    @Override
    public void onConnected(ClientConnection connection) {
    }

    @Override
    public void onMessageReceived(ClientConnection connection) {
        // The cast is needed because MessageParser and its commands take a Connection.
        Connection conn = (Connection) connection;

        SocketMessage msg = conn.getMessage();
        if (msg != null) {

            // Other message types are ignored.
            switch (msg.getType()) {
                case 2:
                    MessageParser.parse(msg.getBody(), conn);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(ClientConnection connection, Exception e) {
        connection.close();
    }
}
