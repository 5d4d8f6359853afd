package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/** A settings row, tapped, changes its preference. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    private StoreServer server;

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        server.stop();
    }

    @Test
    public void notificationRowSwitchesTheNotificationPreference() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.setShowNotification(context, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertFalse(PrefUtils.isShowNotification(context));

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertTrue(PrefUtils.isShowNotification(context));
    }

    @Test
    public void retryCountSetWithTheButtonsIsShownAgainOnReturn() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.increase).performClick();
        activity.findViewById(R.id.increase).performClick();
        activity.findViewById(R.id.decrease).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2", ((TextView) again.findViewById(R.id.count)).getText().toString());
    }
}
