/*
 * Tests NetworkUtils' day ranges and its reading of the active connection. getTimeRange(n) returns
 * a pair of epoch seconds for the local day n days from today. Today's range contains now, ends
 * where tomorrow's begins, and starts at local midnight. The second test switches the shadow
 * ConnectivityManager's active network between mobile EDGE, Wi-Fi and none, and checks how each is
 * classified.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkUtilsTest {

    @Test
    public void dayRangesAreLocalDaysInSecondsThatMeet() {
        // Seconds, to match the range's units. Integer division truncates, so now never lies past
        // the current second.
        long now = System.currentTimeMillis() / 1000L;
        Pair<Long, Long> today = NetworkUtils.getTimeRange(0);
        Pair<Long, Long> tomorrow = NetworkUtils.getTimeRange(1);
        // The start is inclusive and the end exclusive.
        assertTrue(today.first <= now && now < today.second);
        assertEquals(today.second, tomorrow.first);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(today.first * 1000L);
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
    }

    @Test
    public void networkChecksFollowTheActiveConnection() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A mobile connection with the EDGE subtype is connected but not Wi-Fi and not allowed,
        // and is reported as "2G".
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkConnected(context));
        assertFalse(NetworkUtils.isWifiConnected(context));
        assertFalse(NetworkUtils.isNetworkAllowed(context));
        assertEquals("2G", NetworkUtils.getNetworkType(context));

        // The subtype 0 plays no part for Wi-Fi; the type alone yields "WF".
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isWifiConnected(context));
        assertEquals("WF", NetworkUtils.getNetworkType(context));

        // With no active network, the connection check is false and the type is "NONE".
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(context));
        assertEquals("NONE", NetworkUtils.getNetworkType(context));
    }
}
