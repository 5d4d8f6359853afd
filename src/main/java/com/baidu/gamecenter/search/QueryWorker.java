/*
 * Runs one suggestion request on its own thread and fills the owning WebSearchable with the
 * result. The body is read through a gzip stream when Content-Encoding lists gzip, and as plain
 * text otherwise. The text goes to parseResponse, and notifyHistoryChanged follows only if this
 * worker is still current. A non-200 status is logged. Any exception is caught and logged. In
 * every case the client is closed and notifySearchEnd runs exactly once.
 */
package com.baidu.gamecenter.search;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.gamecenter.logging.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class QueryWorker extends Thread {
    final WebSearchable owner;
    /**
     * Holds the complete request URL, already encoded and formatted by WebSearchable, not the raw
     * search text.
     */
    private CharSequence query;

    public QueryWorker(WebSearchable webSearchable, CharSequence query) {
        super();
        this.owner = webSearchable;
        setName("WebSearchable-QueryWorker");
        this.query = query;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        boolean isGzip = false;
        String suggestResponse = null;
        ProxyHttpClient client = new ProxyHttpClient(owner.context);
        try {
            String api = query.toString();
            HttpGet httpGet = new HttpGet(api);
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                // An interrupt from replaceWorker before this point drops the response without
                // parsing it. The flag is checked only here, so a later interrupt does not stop
                // parsing.
                if (!isInterrupted()) {
                    // The response body may be gzip-compressed
                    Header contentEncoding = response.getEntity().getContentEncoding();
                    if (contentEncoding != null) {
                        HeaderElement[] codecs = contentEncoding.getElements();
                        int i = 0;
                        int length = codecs.length;
                        // Any listed coding named gzip, compared without case, selects the
                        // decompressing path. For example, a header value of deflate, gzip matches
                        // on its second element.
                        while (i < length) {
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                isGzip = true;
                                break;
                            }
                            i++;
                        }
                    }
                    if (isGzip) {
                        inputStream = new GZIPInputStream(response.getEntity().getContent());
                        BufferedReader bufferedReader = null;
                        try {
                            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            StringBuffer buffer = new StringBuffer();
                            // readLine strips line breaks and they are not added back, so lines ab
                            // and cd become abcd.
                            while (true) {
                                String line = bufferedReader.readLine();
                                if (line == null) {
                                    break;
                                }
                                buffer.append(line);
                            }
                            suggestResponse = buffer.toString();
                        } catch (Throwable th) {
                            if (bufferedReader != null) {
                                bufferedReader.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            throw th;
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } else {
                        // EntityUtils reads and decodes the whole body in one call.
                        suggestResponse = EntityUtils.toString(response.getEntity());
                    }
                    this.owner.parseResponse(suggestResponse);
                    // Parsing happens either way, but only the latest worker calls
                    // notifyHistoryChanged. A response to a superseded query therefore never
                    // announces itself.
                    if (this.owner.isCurrentWorker(this)) {
                        this.owner.notifyHistoryChanged();
                    }
                }
            } else {
                LogUtil.debug("WebSearchable", "request failed  " + response.getStatusLine());
            }
        } catch (Exception e) {
            LogUtil.info("WebSearchable", e);
        } finally {
            // Runs after success, non-200 responses, interrupts and exceptions alike, so each
            // started worker ends its search exactly once.
            client.close();
            this.owner.notifySearchEnd();
        }
    }
}
