package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();

        activity.serverEdit.setText("http://localhost:8765");
        // the save task's toast comes after the URL table is reset, which the server alone does not show
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.testing_save).performClick();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("http://localhost:8765", UrlConfig.resolveBaseUrl());
        assertTrue(UrlConfig.getInstance(context).getAboutUrl().startsWith("http://localhost:8765/gcsrv?"));
    }
}
