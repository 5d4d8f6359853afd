/*
 * Checks that the floating forum icon follows the task in front and that tapping it opens the
 * game's detail page. The helper fakes the front task through the ActivityManager shadow. The
 * service is then started with an icon URL and a package name, and the main looper is idled so the
 * service looks at the front task again. The shared FloatViewManager is what the assertions read.
 */
package com.baidu.gamecenter.tiebar.floatview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The forum's floating icon: the service watches the task in front; while a forum page is there its
 * icon shows, and a tap opens the game's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TiebarFloatViewServiceTest {

    /**
     * Makes the ActivityManager shadow report a single running task whose top activity is the
     * given class in a forum package; a later call replaces the list, so only the latest class is
     * in front.
     */
    private static void front(Application app, String activityClass) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.forum", activityClass);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void iconShowsOverTheForumAndOpensTheGameDetail() {
        Application app = RuntimeEnvironment.getApplication();
        front(app, "com.baidu.tiebasdk.frs.FrsActivity");
        Intent intent = new Intent(app, TiebarFloatViewService.class)
                .putExtra("app_icon_url", "http://127.0.0.1:1/files/icon.png")
                .putExtra("app_package_name", "com.example.game");
        ServiceController<TiebarFloatViewService> service =
                Robolectric.buildService(TiebarFloatViewService.class, intent).create().startCommand(0, 1);
        FloatViewManager manager = FloatViewManager.getInstance(app);
        try {
            // Idling 1100 ms of main-looper time lets the service's posted checks of the front
            // task run; a plain idle() would run only work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertTrue(manager.isVisible());
            assertNotNull(manager.floatView);

            manager.floatView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the tap the manager has dropped its view, so the icon is removed as the detail
            // page opens.
            assertNull(manager.floatView);
            Intent detail = shadowOf(app).getNextStartedActivity();
            // The load_url of the started activity carries the package name from the start intent
            // as its last query parameter.
            assertTrue(detail.getStringExtra("load_url").endsWith("&pname=com.example.game"));

            // Away from the forum the icon stays hidden.
            front(app, "com.example.game.MainActivity");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertFalse(manager.isVisible());
        } finally {
            // Destroyed in finally so the service stops even when an assertion fails.
            service.destroy();
        }
    }
}
