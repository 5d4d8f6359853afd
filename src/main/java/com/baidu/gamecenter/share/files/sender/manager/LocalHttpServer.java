/*
 * Adapts the shared web-suite HTTP server base class so that each start attempt is reported to a
 * ServerCallback. startServer binds on all interfaces at a free port, with content under the app's
 * local_http_server directory. The outcome comes back through sendStatus, or through an
 * IOException from start.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.content.Context;

import com.baidu.gamecenter.websuite.server.WebServer;
import com.baidu.gamecenter.websuite.modules.ServerModule;

import java.io.File;
import java.io.IOException;

/**
 * HTTP Server helper class, to wrap operation with Web Server.
 */
public class LocalHttpServer extends com.baidu.gamecenter.websuite.LocalHttpServer {

    private static final String TAG = LocalHttpServer.class.getSimpleName();
    private ServerCallback callback;
    private boolean started;

    public LocalHttpServer(Context context) {
        super(context);
    }

    private void notifyResult(boolean result) {
        if (callback != null) {
            if (result) {
                callback.onStarted();
            } else {
                callback.onFailed();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        started = false;
    }

    @Override
    public void sendStatus(int status, String page) {
        // Status 1 marks the server started; any other value counts as failure. running is cleared
        // afterwards, so for a started server the start guard rests on started alone.
        switch (status) {
            case 1:
                started = true;
                break;
            default:
                started = false;
                break;
        }

        notifyResult(started);

        running = false;
    }

    public synchronized void startServer(ServerCallback callback) {
        // running covers the window between start and the status report, and started covers a live
        // server; stop clears started so a new start is allowed.
        if (running || started) {
            return;
        }

        // save callback for future use
        this.callback = callback;

        running = true;
        // listen on all interfaces
        serverAddress = "0.0.0.0";

        File wwwParent = new File(context.getFilesDir(), "local_http_server");
        findFreePort();
        server = new WebServer(serverAddress, port, wwwParent, fileName, context, false);

        server.setModule((ServerModule) this);
        server.setListener(this);

        try {
            server.start();
        } catch (IOException e) {
            started = false;
            notifyResult(started);
        }
    }

}
