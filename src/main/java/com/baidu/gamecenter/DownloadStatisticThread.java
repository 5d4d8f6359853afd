/*
 * Worker thread that drains DownloadUtil.pendingUrls and sends each statistic URL as an HTTP GET.
 * DownloadUtil.addStatisticUrl fills the queue and starts a new thread when none is alive.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.android.common.net.ProxyHttpClient;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 *
 * background thread to report download statistic.
 */
class DownloadStatisticThread extends Thread {

    private ProxyHttpClient httpClient = null;

    public DownloadStatisticThread(Context context) {
        this.httpClient = new ProxyHttpClient(context);
        HttpParams params = httpClient.getParams();
        // The socket buffer size is set to 8192 bytes on the client's params.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        httpClient.setParams(params);
        this.setName("appsearch_thread_downloadstatistic");
    }

    @Override
    public void run() {
        try {
            // The 100 ms pause lets URLs queued just after start go out in the same run.
            sleep(100);
            // Any exception ends the loop; URLs still queued wait for the next worker. The client
            // is closed in finally, so each thread uses it once.
            while (!DownloadUtil.pendingUrls.isEmpty()) {
                String url = DownloadUtil.pendingUrls.poll();
                HttpGet httpGet = new HttpGet(url);
                httpClient.execute(httpGet);
            }
        } catch (Exception e) { // intercept all exceptions here.
            // this thread doesn't care
        } finally {
            httpClient.close();
        }
    }
}
