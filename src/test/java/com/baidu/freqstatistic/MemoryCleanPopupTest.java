/*
 * Drives the whole path from a local game leaving the front to the memory-clean popup, under
 * Robolectric with native graphics. The test stores the game as a local app and installs its
 * package along with a background process that has the same uid. It then lets FreqStatisticService
 * watch the front task change. Next it waits for the popup window, checks the message and that
 * each line fits the window, saves a rendered PNG and follows both buttons. Shared singletons are
 * cleared before and after the test so that state from other tests does not carry over.
 */
package com.baidu.freqstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.SettingsActivity;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.db.AppContentProvider;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.sdk.booster.InspectAndOptimizeManager;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When a local game leaves the front, the usage service hands the change to the popup, which
 * cleans memory in its floating window and offers the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryCleanPopupTest {

    private static final String GAME = "com.example.game";

    private Application app;

    @After
    public void tearDown() throws Exception {
        // Runs after the test, which is what sets app, and releases the booster manager and clears
        // the popup singleton so the next test builds them anew.
        InspectAndOptimizeManager.getInstance(app).release();
        ReflectionHelpers.setStaticField(MemoryCleanPopup.class, "instance", null);
        MyAppTestSupport.reset();
    }

    /**
     * Makes pkg the only running task, with its top activity in that package, so that package
     * appears to be in front.
     */
    private void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void aGameLeavingTheFrontIsFollowedByTheCleanPopup() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MyAppTestSupport.reset();
        // Cleared so that these singletons are created again on this test's application.
        ReflectionHelpers.setStaticField(AppStatusManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MemoryCleanPopup.class, "instance", null);
        // Records a config fetch at the current time, and the fetcher singleton is cleared next so
        // a fresh one is built.
        BoosterPrefs.setConfigFetchingTime(app, System.currentTimeMillis());
        ReflectionHelpers.setStaticField(ConfigFetcher.class, "instance", null);
        // Registers the app content provider under its authority so that LocalAppDao can store the
        // game.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.baidu.gamecenter.myapp.db");
        AppItem game = new AppItem();
        game.setPackageName(GAME);
        // The key joins the package and the version code, which is 2 here and matches versionCode
        // below.
        game.setKey(GAME + "@2");
        game.setAppName("Game");
        game.versionCode = 2;
        game.setAppType("game");
        ConcurrentHashMap<String, AppItem> apps = new ConcurrentHashMap<String, AppItem>();
        apps.put(game.getKey(), game);
        // Saves the game as a local app of type game, so the app that leaves the front is a known
        // local game.
        LocalAppDao.getInstance(app).saveAppMap(apps);

        // the game's process stays in the background, where the clean kills it
        PackageInfo installed = new PackageInfo();
        installed.packageName = GAME;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = GAME;
        installed.applicationInfo.uid = 10077;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ActivityManager.RunningAppProcessInfo proc =
                new ActivityManager.RunningAppProcessInfo(GAME, 4321, new String[] {GAME});
        // The process uid matches the installed package's uid, 10077, which ties the running
        // process to the game.
        proc.uid = 10077;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(proc));
        inFront(GAME);
        // Each 2 s idleFor runs the main-looper work due in that time: first with the game in
        // front, then after another app takes the front.
        ServiceController<FreqStatisticService> service = Robolectric.buildService(FreqStatisticService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        inFront("com.example.other");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        String done = app.getString(R.string.clean_mem_completed, "");
        // Runs up to 50 rounds of idling the main looper and sleeping 100 ms, about 5 s in all,
        // until a window view appears; the sleep gives work on other threads time to run.
        for (int i = 0; i < 50 && views.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        }
        // The popup is taken as the last view added to the window manager.
        View popup = views.get(views.size() - 1);
        TextView message = (TextView) popup.findViewById(R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith(done));

        // the popup's window size shows each of its lines whole
        ViewGroup.LayoutParams size = popup.getLayoutParams();
        // Measuring exactly at the window's layout width and height, then laying out, reproduces
        // the popup at the size its window gets.
        popup.measure(View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, size.width, size.height);
        for (int id : new int[] {R.id.message, R.id.settings, R.id.recommend}) {
            View line = popup.findViewById(id);
            // Each line must be at least one message text line tall and must end inside the
            // window's right and bottom edges.
            assertTrue(popup.getResources().getResourceEntryName(id) + " " + line.getHeight(),
                    line.getHeight() >= message.getLineHeight() && line.getBottom() <= size.height
                    && line.getRight() <= size.width);
        }
        Bitmap shot = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        popup.draw(new Canvas(shot));
        // The rendered popup is written as a PNG under target, relative to the working directory.
        FileOutputStream png = new FileOutputStream("target/mem_clean_popup.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();

        popup.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Settings must open SettingsActivity with form_auto_clear set to true.
        assertTrue(settings.getBooleanExtra("form_auto_clear", false));
        popup.findViewById(R.id.recommend).performClick();
        Intent recommend = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), recommend.getComponent().getClassName());
        // Recommend must open MainTabActivity with the recommend action.
        assertEquals("com.baidu.gamecenter.action.GOTO_RECOMMEND", recommend.getAction());
        service.destroy();
    }
}
