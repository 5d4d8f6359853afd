package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.gamecenter.util.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import storeserver.StoreServer;

/**
 * The start: the server stand-in on 127.0.0.1, the app's server setting pointed at it, the
 * launcher started through the manifest and followed to the main tabs, whose first tab shows its
 * sub-tabs. Writes what the screen shows to target/start.png.
 * Run alone with: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartAppTest.StartedGameCenter.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    static StoreServer server;

    /** The app as the start runs it: its server setting points at the stand-in before it starts. */
    public static class StartedGameCenter extends GameCenter {
        @Override
        public void onCreate() {
            if (server == null) {
                try {
                    server = StoreServer.start();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            ConfigStore.setServerUrl(server.baseUrl());
            // a new process builds its server addresses anew
            com.baidu.gamecenter.util.config.UrlConfig.reset();
            // each run is a new process: no AppManager or update check is left from an earlier one
            com.baidu.gamecenter.myapp.AppManager.releaseInstance();
            com.baidu.gamecenter.myapp.UpdateChecker.reset();
            // a device signs each installed package and has a home screen app
            Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[] {new Signature("30820122")};
            ResolveInfo home = new ResolveInfo();
            home.activityInfo = new ActivityInfo();
            home.activityInfo.packageName = "com.android.launcher";
            home.activityInfo.name = "com.android.launcher.Launcher";
            Shadows.shadowOf(getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopServer() {
        // the tabs' show-count recorder thread would outlive the run
        com.baidu.gamecenter.statistic.showcount.ShowCountRecorder.release();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void launcherOpensTheMainTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        TabHost tabs = main.getTabHost();
        assertEquals(5, tabs.getTabWidget().getTabCount());

        View content = main.getWindow().getDecorView();
        assertTrue("the first tab shows its sub-tabs", waitForText(content, "Recommended", 20000));
        boolean games = waitForText(content, "Tank Battle", 20000);
        writePng(content, new File("target/start.png"));
        assertTrue("the first tab lists the stand-in's games", games);
    }

    public static boolean waitForText(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            layOut(root);
            if (contains(root, text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    public static boolean contains(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the window out at a phone's size, as the device's view root does before drawing. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A finger's tap on the window at the middle of the view, as drawn: nothing unseen or covered is reached. */
    public static void tap(View root, View view) {
        layOut(root);
        tapAt(root, view, view.getWidth() / 2f);
    }

    /** A finger's tap on the view, x pixels from its left edge and halfway down, as laid out in the window (lay it out first). */
    public static void tapAt(View root, View view, float left) {
        assertTrue("the control shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + left;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void writePng(View view, File file) throws Exception {
        layOut(view);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
