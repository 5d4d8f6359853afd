/*
 * Worker thread that POSTs the updater's package list as the request body to the given url. On
 * HTTP 200 it passes the response stream to updater.handleResponse. Every failure ends the thread
 * quietly.
 */
package com.baidu.gamecenter.myapp.helper;

import com.baidu.android.common.net.ProxyHttpClient;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

class CollectionUpdateThread extends Thread {
    final CollectionUpdater updater;
    private final CharSequence url;

    public CollectionUpdateThread(CollectionUpdater updater, CharSequence url) {
        this.updater = updater;
        this.url = url;
        this.setName("appsearch_thread_CollectionUpdater");
        // Priority 5 is Thread.NORM_PRIORITY.
        this.setPriority(5);
    }
    
    @Override
    public void run() {
        ProxyHttpClient client = new ProxyHttpClient(updater.context);
        String requrl = url.toString();
        HttpPost request = new HttpPost(requrl);
        // A null body means there are no package names, so no request is sent.
        byte[] binData = updater.buildPackageJson();

        if (binData == null) {
            return;
        }
        try {
            ByteArrayEntity entity = new ByteArrayEntity(binData);
            // 设置request的header和提交的数据
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("Accept-Encoding", "gzip");
            request.setEntity(entity);
            HttpResponse response = client.execute(request);
            int resultCode = response.getStatusLine().getStatusCode();
            // If the thread has been interrupted by the time the response arrives, a successful
            // reply is dropped without parsing.
            if (resultCode == HttpStatus.SC_OK && !this.isInterrupted()) {
                InputStream in = response.getEntity().getContent();
                updater.handleResponse(in);
            }
        } catch (Exception e) {
            // Swallows every exception, including those thrown while handleResponse parses and
            // saves.
            return;
        } finally {
            client.close();
        }
    }

}
