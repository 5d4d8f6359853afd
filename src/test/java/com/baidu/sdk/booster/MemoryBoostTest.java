/*
 * Drives InspectAndOptimizeManager against one fake background game process, which setUp installs
 * and registers with the shadow ActivityManager. The boost tests take the view most recently added
 * to the window manager, pump the main looper until its text shows the formatted result, and
 * compare that with the freed memory the listener received. The inspect test checks the returned
 * counts instead. Results arrive on another thread, so ResultListener waits on a latch, and the
 * manager is released after each test.
 */
package com.baidu.sdk.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryBoostTest {

    private static final String GAME = "com.example.game";

    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the cloud config is fetched at most once a day: count today's fetch as done
        BoosterPrefs.setConfigFetchingTime(app, System.currentTimeMillis());
        // Clearing the fetcher singleton makes it get built again on this test's application,
        // after the fetch time above is set.
        ReflectionHelpers.setStaticField(ConfigFetcher.class, "instance", null);
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        // The package and the running process share uid 10077, which links the process to an
        // installed package; the tests expect exactly this one process to be counted and killed.
        game.applicationInfo.uid = 10077;
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo proc =
                new ActivityManager.RunningAppProcessInfo(GAME, 4321, new String[] {GAME});
        proc.uid = 10077;
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(proc));
    }

    @After
    public void tearDown() {
        InspectAndOptimizeManager.getInstance(app).release();
    }

    @Test
    public void boostKillsTheBackgroundGameAndShowsTheFreedMemory() throws Exception {
        ResultListener listener = new ResultListener();
        InspectAndOptimizeManager.getInstance(app).startOptimizePhoneMemory(listener);

        // The overlay is already in place with the optimizing text as soon as the call returns,
        // before any result arrives.
        TextView text = (TextView) overlay().findViewById(R.id.booster_text);
        assertEquals(app.getString(R.string.booster_memory_optimize), text.getText().toString());

        Bundle result = listener.await();
        assertEquals(1, result.getInt(InspectAndOptimizeManager.BUNDLE_KEY_KILL_COUNT));
        // The shadow ActivityManager records the package passed to killBackgroundProcesses, so
        // this shows the game was the one killed.
        assertEquals(GAME, shadowOf(am).getBackgroundPackage());
        String freed = result.getString(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY);
        String shown = app.getString(R.string.booster_memory_optimize_result, freed);
        // The text can only change when main-looper tasks run, which the test has to drive itself
        // through pumpUntil.
        assertTrue(pumpUntil(text, shown));
    }

    @Test
    public void resultBelowTheThresholdIsNotShown() throws Exception {
        ResultListener listener = new ResultListener();
        // threshold in KB (1 GB): far above what one kill frees
        InspectAndOptimizeManager.getInstance(app).startOptimizePhoneMemory(listener, null, null, 5000,
                true, true, 1024 * 1024);
        TextView text = (TextView) overlay().findViewById(R.id.booster_text);
        Bundle result = listener.await();
        String shown = app.getString(R.string.booster_memory_optimize_result,
                result.getString(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY));
        // pumpUntil gives up after its 50 rounds and returns false; true here would mean the
        // result was shown despite the threshold.
        assertFalse(pumpUntil(text, shown));
    }

    /** A boost started while the last result shows keeps its own result for the full time. */
    @Test
    public void aSecondBoostsResultIsNotHiddenByTheFirstsTimer() throws Exception {
        InspectAndOptimizeManager manager = InspectAndOptimizeManager.getInstance(app);
        ResultListener first = new ResultListener();
        // A last argument of 0 sets no threshold, so the first result is expected on screen.
        manager.startOptimizePhoneMemory(first, null, null, 5000, true, true, 0);
        TextView text = (TextView) overlay().findViewById(R.id.booster_text);
        assertTrue(pumpUntil(text, app.getString(R.string.booster_memory_optimize_result,
                first.await().getString(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY))));
        // Advancing the main looper's clock by 3 seconds leaves the first result still showing
        // when the second boost starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ResultListener second = new ResultListener();
        manager.startOptimizePhoneMemory(second, null, null, 5000, true, true, 0);
        View overlay = overlay();
        assertTrue(pumpUntil((TextView) overlay.findViewById(R.id.booster_text), app.getString(
                R.string.booster_memory_optimize_result,
                second.await().getString(InspectAndOptimizeManager.BUNDLE_KEY_RELEASE_MEMORY))));
        // Another 3 seconds puts the clock 6 seconds past the first result; the overlay holding
        // the second result must still be attached at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(overlay));
    }

    @Test
    public void inspectReportsUsedMemoryAndKillableProcesses() throws Exception {
        ResultListener listener = new ResultListener();
        InspectAndOptimizeManager.getInstance(app).startInspectPhoneMemory(listener);
        Bundle result = listener.await();
        // One cleanable process: the single fake game registered in setUp.
        assertEquals(1, result.getInt(InspectAndOptimizeManager.BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT));
        int used = result.getInt(InspectAndOptimizeManager.BUNDLE_KEY_USED_MEMORY_RATIO);
        // The used-memory ratio is a percentage, so any value outside 1 to 100 fails.
        assertTrue(used > 0 && used <= 100);
    }

    private View overlay() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The last view in the shadow window manager's list is the one added most recently, which
        // is the boost overlay.
        return views.get(views.size() - 1);
    }

    /** Runs the main looper until the text shows, for at most five seconds. */
    private static boolean pumpUntil(TextView text, String expected) throws InterruptedException {
        // Each round runs pending main-looper tasks, checks the text, then sleeps 100 ms so
        // background work can post more; 50 rounds give the five seconds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (expected.equals(text.getText().toString())) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    static class ResultListener implements OnExecuteListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile, so the test thread sees the bundle written on the callback thread.
         */
        volatile Bundle result;

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress, String label) {
        }

        @Override
        public void onFinish(Bundle bundle) {
            result = bundle;
            // Counting down only after result is set means await never returns before the bundle
            // is stored.
            done.countDown();
        }

        Bundle await() throws InterruptedException {
            // Fails the test if onFinish has not arrived within 10 seconds, instead of blocking
            // forever.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }
}
