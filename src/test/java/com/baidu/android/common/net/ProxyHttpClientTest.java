/*
 * Checks that ProxyHttpClient, built on the test application, carries a GET and a form POST to a
 * local HTTP server and hands back its status and body. Each test gets a fresh server on a free
 * loopback port. Its echo handler replies with the request method, the raw query and the body, so
 * one string comparison shows that all three arrived unchanged.
 */
package com.baidu.android.common.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProxyHttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers with the method, the query and the request body it got.
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the body, which ends the loop.
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // A fixed length equal to the answer's byte count sends a Content-Length header
            // instead of chunked data.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndReturnItsBody() throws Exception {
        ProxyHttpClient client = new ProxyHttpClient(RuntimeEnvironment.getApplication());
        try {
            HttpResponse get = client.execute(new HttpGet(base + "?page=2"));
            assertEquals(200, get.getStatusLine().getStatusCode());
            // A GET carries no body, so the echo ends with the separating space.
            assertEquals("GET page=2 ", EntityUtils.toString(get.getEntity(), "UTF-8"));

            HttpPost post = new HttpPost(base + "?action=comment");
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("data", "a b&c"));
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse posted = client.execute(post);
            // The form encoder turns the space into + and & into %26, so "a b&c" arrives as
            // a+b%26c.
            assertEquals("POST action=comment data=a+b%26c", EntityUtils.toString(posted.getEntity(), "UTF-8"));
        } finally {
            client.close();
        }
    }
}
