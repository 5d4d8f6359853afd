/*
 * Checks that guide tips are shown as toasts at most once and that their shown state is written to
 * the use_guide preferences. Before each test, GuideManager's static initialized flag is reset by
 * reflection. Each test then calls init with a fresh activity, triggers a tip twice and counts the
 * toasts through ShadowToast.
 */
package com.baidu.gamecenter.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A guide tip shows once after a fresh install, and the "shown" state is kept in preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideManagerTest {

    /** init runs once per process; each test here has a fresh application, so start over. */
    @Before
    public void forgetEarlierInit() throws Exception {
        // getDeclaredField with setAccessible reaches the flag whatever its visibility; null is
        // the target because the field is static.
        java.lang.reflect.Field f = GuideManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    @Test
    public void scrollTabTipShowsOnceAndIsRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager.init(activity);

        GuideManager.showScrollTab(activity);
        GuideManager.showScrollTab(activity);

        // Two calls give one toast: the second call finds the tip already marked as shown.
        assertEquals(1, ShadowToast.shownToastCount());
        SharedPreferences pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        // The default is true, so a missing key fails the assert; false means the tip was recorded
        // as shown.
        assertFalse(pref.getBoolean("scroll_tab", true));
        // guide_ver is read with a default of 0, so a value of 1 shows that a guide version was
        // written.
        assertEquals(1, pref.getInt("guide_ver", 0));
    }

    @Test
    public void scrollTopTipShowsOncePastTheSliderWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager.init(activity);
        // The sliding menu width in pixels is the threshold. A scroll of exactly that width shows
        // nothing, one pixel more shows the tip, and a second scroll past it adds no further
        // toast.
        int threshold = activity.getResources().getDimensionPixelSize(com.baidu.gamecenter.R.dimen.sliding_menu_width);

        GuideManager.showScrollTopOnScroll(activity, threshold);
        assertEquals(0, ShadowToast.shownToastCount());
        GuideManager.showScrollTopOnScroll(activity, threshold + 1);
        GuideManager.showScrollTopOnScroll(activity, threshold + 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("use_guide", Context.MODE_PRIVATE)
                .getBoolean("scroll_top", true));
    }
}
