/*
 * Runs SocketClient as a listening endpoint on a free loopback port, connects a plain Socket to
 * it, and checks traffic both ways. A Message frame written in broken pieces after a stray byte
 * must arrive whole as one message. A reply sent through the accepted Connection must read back
 * with SocketMessageFactory. Listener callbacks run off the test thread, so they pass results
 * through blocking queues that the test polls with a timeout.
 */
package com.baidu.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The file sharing's command channel: a receiver dials the sender's endpoint on 127.0.0.1 and
 * the two exchange framed {"function","data"} messages both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketClientTest {

    private SocketClient endpoint;
    private Socket receiver;

    @After
    public void tearDown() throws Exception {
        // Either field may still be null if the test failed before creating it, hence the checks.
        if (receiver != null) {
            receiver.close();
        }
        if (endpoint != null) {
            endpoint.disconnect();
        }
    }

    @Test
    public void framedMessagesCrossTheLoopbackBothWays() throws Exception {
        final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
        final BlockingQueue<Connection> connections = new ArrayBlockingQueue<Connection>(4);
        // onConnected and onMessageReceived push into queues holding at most 4 items; add throws
        // when a queue is full, which one connection and one message never reach.
        endpoint = new SocketClient(new SocketMessageFactory(), new ConnectionListener() {
            @Override
            public void onConnected(ClientConnection connection) {
                connections.add((Connection) connection);
            }

            @Override
            public void onMessageReceived(ClientConnection connection) {
                SocketMessage msg = ((Connection) connection).getMessage();
                received.add(msg.getType() + ":" + new String(msg.getBody()));
            }

            @Override
            public void onError(ClientConnection connection, Exception e) {
                connection.close();
            }
        });
        int port = freePort();
        // The endpoint must be accepting on this port before the Socket below dials it, or the
        // connection would be refused.
        assertTrue(endpoint.connect(port));
        assertTrue(endpoint.isConnected());

        receiver = new Socket("127.0.0.1", port);
        Message hello = new Message(2);
        hello.setData("{\"function\":\"clienthandshake\",\"data\":{\"name\":\"ann\",\"faceid\":3}}".getBytes());
        byte[] frame = hello.toBytes();
        OutputStream out = receiver.getOutputStream();
        // a stray zero before the frame, and the frame split inside its header and its body
        out.write(0);
        // The three writes cover the whole frame: 3 bytes, then frame.length - 8, then the last 5;
        // the 50 ms pauses let each piece arrive as a separate read.
        out.write(frame, 0, 3);
        out.flush();
        Thread.sleep(50);
        out.write(frame, 3, frame.length - 3 - 5);
        out.flush();
        Thread.sleep(50);
        out.write(frame, frame.length - 5, 5);
        out.flush();

        // poll returns null after five seconds without a message, so a lost frame fails the
        // comparison instead of hanging the test.
        String got = received.poll(5, TimeUnit.SECONDS);
        assertEquals("2:{\"function\":\"clienthandshake\",\"data\":{\"name\":\"ann\",\"faceid\":3}}", got);

        Connection toReceiver = connections.poll(5, TimeUnit.SECONDS);
        Message reply = new Message(2);
        reply.setData("{\"function\":\"serverhandshake\",\"data\":{\"key\":\"ann@1\"}}".getBytes());
        assertTrue(toReceiver.send(reply, 1));

        // Reading the reply with the same factory on the receiver's side checks that outgoing
        // frames use the format the incoming side parses.
        SocketMessage answer = new SocketMessageFactory().readMessage(receiver.getInputStream());
        assertEquals(2, answer.getType());
        JSONObject json = new JSONObject(new String(answer.getBody()));
        assertEquals("serverhandshake", json.getString("function"));
        assertEquals("ann@1", json.getJSONObject("data").getString("key"));
    }

    /**
     * Port 0 lets the operating system pick a free port; the socket is closed again so the
     * endpoint can bind that port.
     */
    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }
}
