/*
 * Performs one background fetch of remote configuration for its ConfigFetcher. It builds the
 * request URL from the fetcher's context, sends an HTTP GET through ProxyHttpClient and reads the
 * body, unzipping it when the response declares gzip encoding. It then parses the body as a JSON
 * object and passes it to the fetcher's applyConfig. Errors are swallowed and logged only when
 * debugging is on; in every case the client is closed and the fetcher's fetching flag is reset to
 * false.
 */
package com.baidu.sdk.booster.youhua.config;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ProxyHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 尝试从云端获取配置信息
 */
class ConfigFetchThread extends Thread {

    /**
     * Supplies the context and receives both the parsed config and the final reset of its fetching
     * flag.
     */
    final ConfigFetcher manager;

    ConfigFetchThread(ConfigFetcher cfgMgr) {
        manager = cfgMgr;
    }

    @Override
    public void run() {
        String url = ConfigFetcher.getConfigUrl(manager.context);
        url = BaiduParamManager.getInstance(manager.context).buildUrl(url);

        if (ConfigFetcher.DEBUG) {
            Log.d("ConfigFetcher", "url :" + url);
        }

        ProxyHttpClient httpclient = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpclient = new ProxyHttpClient(manager.context);
            HttpResponse response = httpclient.execute(httpGet);

            boolean isgzip = false;
            // isgzip becomes true if any element of the Content-Encoding header is named gzip in
            // any letter case, so a header of 'GZIP' matches; with no header the body is read as
            // plain text.
            Header contentEncoding = response.getEntity().getContentEncoding();
            if (contentEncoding != null) {
                HeaderElement[] codecs = contentEncoding.getElements();
                for (HeaderElement codec : codecs) {
                    if (codec.getName().equalsIgnoreCase("gzip")) {
                        isgzip = true;
                    }
                }
            }

            String content = null;
            if (isgzip) {
                GZIPInputStream gstream = null;
                BufferedReader reader = null;
                try {
                    gstream = new GZIPInputStream(response.getEntity()
                            .getContent());
                    reader = new BufferedReader(new InputStreamReader(gstream));
                    StringBuffer sbuff = new StringBuffer();
                    String line = null;
                    // readLine strips line terminators, so a body sent over several lines is
                    // joined into one string without them.
                    while ((line = reader.readLine()) != null) {
                        sbuff.append(line);
                    }
                    content = sbuff.toString();
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                    if (gstream != null) {
                        gstream.close();
                    }
                }
            } else {
                content = EntityUtils.toString(response.getEntity());
            }

            if (ConfigFetcher.DEBUG) {
                Log.d("ConfigFetcher", "Content: " + content);
            }

            // A null or empty body leaves the config untouched; a body that is not a JSON object
            // throws JSONException, which is caught below, so applyConfig is not reached.
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                manager.applyConfig(json);
            }
        } catch (Exception e) {
            if (ConfigFetcher.DEBUG) {
                Log.e("ConfigFetcher", "info: " + e.toString());
            }
        } finally {
            if (null != httpclient) {
                httpclient.close();
            }
            // Runs on every path, after the client is closed, including when the request or
            // parsing threw.
            manager.fetching = false;
        }
    }
}
