/*
 * Sends one HTTP POST on its own thread and does nothing more. It builds the URL from the
 * bind-register address plus device parameters, form-encodes the content and an optional user id,
 * and logs either the response code or the I/O failure. Nothing is retried, and no result reaches
 * the caller.
 */
package com.baidu.gamecenter.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers a successful push bind with the game server (action bindreg): the bind result the
 * push service returned (bindinfo) and, when logged in, the user id (userid), as a form POST.
 */
class RegisterBindInfoThread extends Thread {
    private static final String TAG = "RegisterBindInfoThread";
    final String content;
    final Context context;

    RegisterBindInfoThread(String content, Context context) {
        this.content = content;
        // Keeps only the application context, so the thread holds no activity while the request
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // Null or empty content sends nothing, and the thread just ends.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String url = DeviceInfo.getInstance(context).appendParams(
                UrlConfig.getInstance(context).getBindRegisterUrl());
        // Uri.Builder only percent-encodes the form here; getEncodedQuery yields text such as
        // bindinfo=a%20b&userid=42.
        Uri.Builder form = new Uri.Builder().appendQueryParameter("bindinfo", content);
        String userId = LoginManager.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            form.appendQueryParameter("userid", userId);
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = form.build().getEncodedQuery().getBytes("utf-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, which bounds how long a silent server can hold the
            // thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode waits for the server's reply; the code is only logged.
            LogUtil.debug(TAG, "bindreg: " + conn.getResponseCode());
        } catch (IOException e) {
            LogUtil.error(TAG, "bindreg failed: " + e.getMessage());
        } finally {
            // Runs on success and on IOException alike, so the connection is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
