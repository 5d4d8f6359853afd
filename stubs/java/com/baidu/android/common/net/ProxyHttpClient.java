/*
 * Stands in for the vendor common library's ProxyHttpClient (not to be had): an Apache
 * HttpClient 4.5 DefaultHttpClient with the connect/read timeouts and user agent the app's
 * requests expect, that routes through the device's HTTP proxy when one is set (the vendor class
 * did this for carrier WAP gateways). Callers use new ProxyHttpClient(Context), execute(...),
 * getParams()/setParams(...) and close() (inherited: shuts the connection pool down).
 */
package com.baidu.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public class ProxyHttpClient extends DefaultHttpClient {

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int SOCKET_TIMEOUT = 30 * 1000;

    public ProxyHttpClient(Context context) {
        super(createParams(context));
    }

    private static HttpParams createParams(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setUserAgent(params, "Android " + android.os.Build.VERSION.RELEASE
                + "; " + (context != null ? context.getPackageName() : ""));
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            int port = 80;
            try {
                port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            } catch (NumberFormatException e) {
                port = 80;
            }
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, port));
        }
        return params;
    }
}
