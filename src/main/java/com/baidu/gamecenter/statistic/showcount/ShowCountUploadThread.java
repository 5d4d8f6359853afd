/*
 * Sends one prepared show-count payload: the bytes are gzip-compressed and POSTed to the given
 * URL. A 200 response whose JSON has result true makes the manager delete its backup file and
 * record the upload time. Any exception is swallowed. The finally block closes the client and
 * clears the manager's uploading flag, so the next upload can start.
 */
package com.baidu.gamecenter.statistic.showcount;

import android.os.Process;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

class ShowCountUploadThread extends Thread {

    final ShowCountUploadManager manager;
    private byte[] payload = null;
    private final String url;

    public ShowCountUploadThread(ShowCountUploadManager manager, String url, byte[] payload) {
        super();
        this.manager = manager;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ProxyHttpClient httpClient = new ProxyHttpClient(manager.context);
        HttpPost httpPost = new HttpPost(url);
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(AppUtils.gzipCompress(payload));
            // Drops the uncompressed copy once the compressed entity holds the data.
            payload = null;
            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.setEntity(byteArrayEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // An interrupted thread skips reading the response, so the backup file stays in
                // place for a later retry.
                if (!isInterrupted()) {
                    String response = NetworkUtils.readStreamAsString(httpResponse.getEntity().getContent());
                    JSONObject resp = new JSONObject(response);
                    if (resp.optBoolean("result")) {
                        manager.deleteBackup();
                        manager.lastUploadTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
        }finally {
            httpClient.close();
            // Cleared on every exit path; if it stayed true, uploadIfDue would refuse every later
            // upload.
            manager.uploading = false;
        }
    }

}
