/*
 * Builds MainTabActivity with StartAppTest.StartedGameCenter as the application and writes one
 * updatable item straight into AppDatabase. It then sends the NORMALREFRESH broadcast to the app's
 * own package and polls until the management tab's count label is visible and shows "1". The
 * server behind StartAppTest is stopped once after the class, and the activity is taken through
 * pause, stop and destroy at the end of the test.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.db.AppDatabase;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A refresh broadcast brings the main tabs' count of updatable games up to date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartAppTest.StartedGameCenter.class)
public class RefreshReceiverTest {

    /**
     * Runs once, after every test in the class has finished.
     */
    @AfterClass
    public static void stopServer() {
        StartAppTest.stopServer();
    }

    @Test
    public void aRefreshShowsTheNewCountOfUpdatableGames() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        MainTabActivity main = controller.get();
        AppItem update = new AppItem();
        update.setPackageName("com.example.tankbattle");
        update.setKey("com.example.tankbattle@3");
        update.setUpdate(true);
        update.priority = 2;
        // Saved after setup has already run, so only the refresh broadcast can bring this item
        // into the count.
        AppDatabase.getInstance(main).saveApp(update);

        Intent refresh = new Intent("com.baidu.gamecenter.action.NORMALREFRESH");
        refresh.setPackage(main.getPackageName());
        main.sendBroadcast(refresh);
        // Up to 50 rounds of idling the main looper and sleeping 100 ms, stopping as soon as the
        // label turns visible.
        for (int i = 0; i < 50 && main.managementTab.countText.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, main.managementTab.countText.getVisibility());
        assertEquals("1", main.managementTab.countText.getText().toString());
        // Runs the remaining lifecycle callbacks before the class's server is stopped.
        controller.pause().stop().destroy();
    }
}
