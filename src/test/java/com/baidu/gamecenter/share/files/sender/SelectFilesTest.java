package com.baidu.gamecenter.share.files.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.share.files.FileEntry;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** Sending: an installed game is picked on the app page and the avatar sends it on to the receivers' screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectFilesTest {
    private ActivityController<ActivityShareFilesSelectFiles> screen;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        HotspotSender.release();
        MyAppTestSupport.reset();
    }

    @Test
    public void pickedGameGoesToTheReceiversScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String apk = MyAppTestSupport.install(app, "com.example.puzzle", 3).applicationInfo.sourceDir;
        AppItem puzzle = (AppItem) AppManager.getInstance(app).getInstalledItems().get("com.example.puzzle@3");
        puzzle.setAppType("game");
        screen = Robolectric.buildActivity(ActivityShareFilesSelectFiles.class).setup();
        ActivityShareFilesSelectFiles select = screen.get();
        GridView apps = (GridView) select.findViewById(R.id.main_grid_view);
        for (int i = 0; i < 100 && apps.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("1", ((android.widget.TextView) select.findViewById(R.id.homepage_warning_badge_text)).getText().toString());
        select.findViewById(R.id.homepage_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(select).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityShareFilesShareToReceiver.class.getName(), next.getComponent().getClassName());
        ArrayList files = (ArrayList) next.getSerializableExtra("share_files");
        assertEquals(1, files.size());
        FileEntry entry = (FileEntry) files.get(0);
        assertEquals(1, entry.getType());
        assertEquals("com.example.puzzle", entry.getPath());
        assertEquals(apk, entry.getName());
    }
}
