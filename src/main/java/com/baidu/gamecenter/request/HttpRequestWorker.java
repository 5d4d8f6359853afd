/*
 * Runs one HTTP exchange on a shared fixed-size thread pool and hands the response text or an
 * error code to a ResponseCallback. Callers set the method and URL builder, then call execute; run
 * rewrites the URL once through the builder and makes up to three attempts, each with a new
 * client, decompressing gzip bodies when the server marks them. A successful attempt ends the run;
 * after three failed attempts the callback gets -3, and a null URL gets -2 without any attempt.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.net.Uri;
import android.os.Process;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.gamecenter.util.NamedThreadFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * 异步获取WEB数据的类
 */
public class HttpRequestWorker implements Runnable {

    private static final String TAG = HttpRequestWorker.class.getSimpleName();
    /**
     * Twice the processor count, so a four-core device gets eight worker threads shared by all
     * requests.
     */
    private static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2;
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(THREAD_COUNT,
            new NamedThreadFactory("WebRequestorTask"));

    private Context context;
    private int priority;
    private String url;
    private List params;
    private HttpMethod method = HttpMethod.POST;
    private ResponseCallback callback;
    private UrlBuilder urlBuilder;
    /**
     * Checked only when run starts; cancelling during an attempt stops neither the attempt nor its
     * callback.
     */
    private AtomicBoolean cancelled = new AtomicBoolean();

    public HttpRequestWorker(Context context, String url, List params, int priority,
            ResponseCallback iCallback) {
        // Holding the application context keeps a queued or running worker from holding on to an
        // activity.
        this.context = context.getApplicationContext();
        this.priority = priority;
        this.url = url;
        this.params = params;
        callback = iCallback;
    }

    public void execute() {
        THREAD_POOL.execute(this);
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setUrlBuilder(UrlBuilder builder) {
        urlBuilder = builder;
    }

    public void cancel() {
        cancelled.set(true);
    }

    @Override
    public final void run() {
        // The priority is applied to the pool thread itself, so it stays in effect for later tasks
        // that run on that thread.
        Process.setThreadPriority(priority);
        if (cancelled.get()) {
            return;
        }

        if (null == url) {
            if (null != callback) {
                callback.onError(-2);
            }
            return;
        }

        if (null != urlBuilder) {
            // The rewritten URL replaces the field, so the builder runs once per run rather than
            // once per attempt.
            url = urlBuilder.buildUrl(url, params);
        }
        String url0 = url;

        for (int attempts = 0; attempts < 3; attempts++) {
            ProxyHttpClient client = null;
            try {
                client = new ProxyHttpClient(context);
                HttpPost post;
                if (null != params) {
                    // POST sends the pairs as a UTF-8 form-encoded body.
                    if (method == HttpMethod.POST) {
                        post = new HttpPost(url0);
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    } else {
                        // Otherwise each pair is appended as &name=value with the value
                        // URI-encoded, e.g. a=1 and b="x y" add "&a=1&b=x%20y"; the request itself
                        // is still an HttpPost with no body.
                        StringBuffer sb = new StringBuffer();
                        for (Object o : params) {
                            NameValuePair pair = (NameValuePair) o;
                            sb.append('&').append(pair.getName()).append('=')
                                    .append(Uri.encode(pair.getValue()));
                        }
                        post = new HttpPost(url0 + sb);
                    }
                } else {
                    post = new HttpPost(url0);
                }
                HttpResponse response = client.execute(post);
                boolean isGZIPEncoded = false;
                Header contentEncoding = response.getEntity().getContentEncoding();
                if (null != contentEncoding) {
                    // Any gzip element in the Content-Encoding header marks the body as
                    // compressed.
                    for (HeaderElement element : contentEncoding.getElements()) {
                        if (element.getName().equalsIgnoreCase("gzip")) {
                            isGZIPEncoded = true;
                            break;
                        }
                    }
                }
                // 如果启用了Gzip的话就解压
                String content;
                if (isGZIPEncoded) {
                    BufferedReader reader = null;
                    GZIPInputStream gzip = null;
                    StringBuffer buffer = null;
                    try {
                        // if this is gzip content,we must uncompress it
                        gzip = new GZIPInputStream(response.getEntity().getContent());
                        reader = new BufferedReader(new InputStreamReader(gzip));
                        buffer = new StringBuffer();
                        String tmp;
                        // readLine strips line breaks, so the joined text contains none of the
                        // body's newlines.
                        while ((tmp = reader.readLine()) != null)
                            buffer.append(tmp);
                        content = buffer.toString();
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        if (gzip != null) {
                            gzip.close();
                        }
                    }
                } else {
                    content = EntityUtils.toString(response.getEntity());
                }
                // onSuccess runs on the pool thread. An exception thrown from it is caught here
                // and does not lead to another attempt.
                if (null != callback) {
                    try {
                        callback.onSuccess(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The return still runs the finally block, which closes this attempt's client.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // A failed attempt waits one second before the next one; the last failure also
                    // waits before -3 is reported.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            } finally {
                if (null != client) {
                    client.close();
                }
            }
        }

        // Reached only when all three attempts threw.
        if (null != callback) {
            callback.onError(-3);
        }
    }

}
