/*
 * Runs WifiConnectManager's scan with HotspotSender as the other side, both on one device under
 * Robolectric's Wi-Fi shadows. The sender is connected first. The scan then sees a faked scan
 * result and enables a network. After a faked connected broadcast, it reports the sender found at
 * the DHCP gateway address. Callbacks from both managers go onto one blocking queue, which the
 * test polls with time limits in the order the events should come. After each test both singletons
 * are released, so the next test gets new managers.
 */
package com.baidu.gamecenter.share.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import com.baidu.gamecenter.share.files.receiver.manager.ScanListener;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionCallback;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Receiving: the scan finds the sender's open network (Robolectric's Wi-Fi shadow), joins it and
 * reads the sender's name over the command channel on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanSenderTest {

    @After
    public void tearDown() {
        WifiConnectManager.release();
        HotspotSender.release();
    }

    private static WifiConnectManager scan(Context context, final BlockingQueue<Object> events) {
        // onNetworksFound queues the list and then the autoLogin flag, so the test polls them in
        // that order.
        WifiConnectManager manager = WifiConnectManager.getInstance(context);
        manager.startScan(new ScanListener() {
            public void onNoNetworksFound() {
                events.add("none found");
            }

            public void onNetworksFound(List senders, boolean autoLogin) {
                events.add(senders);
                events.add(Boolean.valueOf(autoLogin));
            }
        });
        return manager;
    }

    @Test
    public void scanFindsTheSenderAndReadsItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Capacity 4 covers the at most three events a test expects: the connection, the sender
        // list and the flag.
        final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(4);
        HotspotSender.getInstance(context).connect(new ConnectionCallback() {
            public void onConnected() {
                events.add("socket");
            }

            public void onConnectFailed() {
                events.add("socket failed");
            }

            public void onStopped() {
            }
        });
        // Waits up to 5 s for the sender to report its connection before the scan starts.
        assertEquals("socket", events.poll(5, TimeUnit.SECONDS));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "baidu_assistant_phone";
        hotspot.BSSID = "02:00:00:00:00:01";
        // A single scan result naming the sender's network, for the scan to find.
        shadowOf(wifi).setScanResults(Arrays.asList(hotspot));
        DhcpInfo dhcp = new DhcpInfo();
        // The receiver is expected to report the sender at the gateway address, so the gateway is
        // set to the loopback address the sender runs on.
        dhcp.serverAddress = 0x0100007f; // 127.0.0.1, the hotspot's gateway
        shadowOf(wifi).setDhcpInfo(dhcp);

        scan(context, events);
        Pair<Integer, Boolean> joining = null;
        // Waits up to 50 rounds of 100 ms for the scan to ask the Wi-Fi manager to enable a
        // network, which the shadow records.
        for (int i = 0; i < 50 && joining == null; i++) {
            Thread.sleep(100);
            joining = shadowOf(wifi).getLastEnabledNetwork();
        }
        assertNotNull(joining);

        // The phone joins the hotspot's network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection info carries the network id the scan enabled, so the connected network is
        // the one it asked for.
        shadowOf(info).setNetworkId(joining.first);
        shadowOf(wifi).setConnectionInfo(info);
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(joined);
        // Running the main looper delivers the broadcast to registered receivers.
        shadowOf(Looper.getMainLooper()).idle();

        // Allows up to 10 s for the sender list, which arrives only after the join.
        List senders = (List) events.poll(10, TimeUnit.SECONDS);
        assertEquals(1, senders.size());
        FileShareSender found = (FileShareSender) senders.get(0);
        // The sender runs on this same device, so its reported name is this device's stored user
        // name.
        assertEquals(UserInfoStore.getUserInfo(context).getUsername(), found.getName());
        assertEquals("127.0.0.1", found.getIp());
        assertEquals(Boolean.TRUE, events.poll(1, TimeUnit.SECONDS));
    }

    /** Stopped while it waits between scans, the scan ends at once and reports nothing. */
    @Test
    public void aStoppedScanEndsWithoutReporting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(4);
        WifiConnectManager manager = scan(context, events);
        // The 300 ms pause gives the scan thread time to start and reach its wait between scans.
        Thread.sleep(300);
        Thread scan = null;
        // The scan thread is located by its name among all live threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("appsearch_thread_ScanThread".equals(t.getName())) {
                scan = t;
            }
        }
        manager.stop();
        scan.join(3000);
        assertFalse(scan.isAlive());
        // Nothing may be queued after the stop, not even "none found".
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }
}
