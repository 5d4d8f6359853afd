/*
 * Keeps one process-wide socket connection to a local server and reports its outcome to one stored
 * ConnectionCallback. connect runs tryConnect, which reuses a live client on the same port or
 * builds a new SocketClient wired to ProtocolCallback, stepping the port upward on failure. Port
 * and context are recorded only after a successful connect.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.content.Context;

import com.baidu.net.socket.SocketMessageFactory;
import com.baidu.net.socket.SocketClient;

/**
 * 连接管理器，管理本地socket连接
 */
public final class ConnectionManager {

    private static ConnectionManager instance = null;

    /**
     * Depth of the port-stepping recursion in tryConnect; back to 0 between calls.
     */
    private int retryCount = 0;
    private Context context;

    private ConnectionCallback callback;

    private SocketClient client = null;
    private int port = 0;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Release, stop specific manager.
     */
    public static synchronized void release() {
        if (instance != null) {
            // disconnect fires onStopped before the callback is cleared.
            instance.disconnect();
            instance.clearCallback();
        }
        instance = null;
    }

    private ConnectionManager() {

    }

    /**
     * Tries to connect to the server, retrying on the following ports.
     */
    private boolean tryConnect(Context ctx, int connPort) {
        boolean result = false;
        if (isConnected() && connPort == port) {
            result = true;
            retryCount = 0;
        } else {
            // Changing ports goes through disconnect, which also fires onStopped on the stored
            // callback.
            if (isConnected()) {
                disconnect();
                client = null;
            }
            client = new SocketClient(new SocketMessageFactory(), new ProtocolCallback());
            result = client.connect(connPort);

            // check if connected. if connected, record port, reset retry time
            // if failed, try connect again
            if (result) {
                context = ctx;
                port = connPort;
                // reset retry count
                retryCount = 0;
            } else {
                // Ten extra ports follow the first: starting from 13819, a run of failures tries
                // 13819 through 13829, eleven attempts, then returns false. Every unwinding level
                // resets retryCount to 0.
                if (retryCount < 10) {
                    // try new port
                    retryCount += 1;
                    result = tryConnect(ctx, connPort + 1);
                }
                retryCount = 0;
            }
        }

        return result;
    }

    /**
     * Clears the callback.
     */
    private void clearCallback() {
        callback = null;
    }

    /**
     * Connects to the server and reports the result to the callback.
     */
    public void connect(Context ctx, int connPort, ConnectionCallback callback) {
        // A null callback keeps the one stored earlier.
        if (callback != null) {
            this.callback = callback;
        }
        boolean result = tryConnect(ctx, connPort);
        if (this.callback != null) {
            if (result) {
                this.callback.onConnected();
            } else {
                this.callback.onConnectFailed();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Disconnect from server.
     */
    public void disconnect() {
        if (isConnected()) {
            client.disconnect();
        }
        // onStopped fires whenever a callback is stored, even with no live client.
        if (callback != null) {
            callback.onStopped();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }
}
