package com.baidu.gamecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.baidu.gamecenter.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A settings row, tapped, changes its preference. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    @Test
    public void notificationRowSwitchesTheNotificationPreference() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.setShowNotification(context, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertFalse(PrefUtils.isShowNotification(context));

        activity.findViewById(R.id.settings_advert_notification).performClick();
        assertTrue(PrefUtils.isShowNotification(context));
    }
}
