/*
 * Drives TestingInfoActivity's edit fields and buttons and checks what ConfigStore and UrlConfig
 * report afterwards. The save runs asynchronously: the first test waits for a new toast, the
 * second waits until the server URL changes and then checks that a non-numeric memory value left
 * the stat interval and the toast count unchanged. The third checks that the frequency buttons
 * start FreqTestActivity and send the FREQ_STOP broadcast. tearDown clears the server setting and
 * resets UrlConfig so later tests build addresses anew.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.freqstatistic.FreqTestActivity;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The developer screen: a server typed in and saved is the server the URL table uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TestingInfoActivityTest {

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
    }

    @Test
    public void savedServerPointsUrlConfigAtIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestingInfoActivity activity = Robolectric.buildActivity(TestingInfoActivity.class).setup().get();
        // Runs work posted during setup before the field is edited.
        shadowOf(Looper.getMainLooper()).idle();

        activity.serverEdit.setText("http://localhost:8765");
        // the save task's toast comes after the URL table is reset, which the server alone does not show
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.testing_save).performClick();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the save, resolveBaseUrl returns the typed server and the about URL is built on it
        // with a /gcsrv? path.
        assertEquals("http://localhost:8765", UrlConfig.resolveBaseUrl());
        assertTrue(UrlConfig.getInstance(context).getAboutUrl().startsWith("http://localhost:8765/gcsrv?"));
    }

    @Test
    public void aBadNumberStopsTheSaveAfterTheFieldsBeforeIt() throws Exception {
        TestingInfoActivity activity = Robolectric.buildActivity(TestingInfoActivity.class).setup().get();
        // The frequency field is set to the current interval plus 7, so an unchanged interval
        // afterwards shows the frequency was not saved.
        int interval = ConfigStore.getStatIntervalMinutes();
        activity.serverEdit.setText("http://localhost:8766");
        // A non-numeric memory value; the server field before it is still expected to be stored.
        activity.memoryEdit.setText("lots");
        activity.frequencyEdit.setText(String.valueOf(interval + 7));
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.testing_save).performClick();
        // Waits until the server change lands, then sleeps 100 ms more and idles, giving the save
        // time to reach later fields or show a toast before checking that neither happened.
        for (int i = 0; i < 200 && !"http://localhost:8766".equals(ConfigStore.getServerBaseUrl()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://localhost:8766", ConfigStore.getServerBaseUrl());
        assertEquals(interval, ConfigStore.getStatIntervalMinutes());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void frequencyButtonsOpenTheTestAndSendTheStop() {
        TestingInfoActivity activity = Robolectric.buildActivity(TestingInfoActivity.class).setup().get();
        activity.findViewById(R.id.testing_freq_test).performClick();
        assertEquals(FreqTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.testing_freq_stop).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones from this application may also be
        // in the list.
        assertEquals("com.baidu.gamecenter.intent.action.FREQ_STOP", sent.get(sent.size() - 1).getAction());
    }
}
