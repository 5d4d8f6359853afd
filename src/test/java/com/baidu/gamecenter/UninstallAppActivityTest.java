/*
 * Builds uninstall push tasks from installed, usage-recorded apps, opens UninstallAppActivity with
 * the task as an extra, and waits for its adapter. One test presses the bottom button and checks a
 * system delete request for the chosen package, then removes that package and broadcasts its
 * removal so the list drops from 2 rows to 1. The other grants root and root uninstall, confirms
 * the silent choice, runs each started SilentUninstallService, and waits on the activity's
 * counters before checking that the progress dialog closes. setUp and tearDown reset shared app
 * state, and setUp also clears AppStatusManager's static instance.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.push.InstalledAppInfo;
import com.baidu.gamecenter.push.UninstallPushTask;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Uninstall suggestions: the pushed apps are listed, the button asks the system to remove the chosen one, the list follows
 * its removal; with root, the silent choice shows the uninstalls' progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UninstallAppActivityTest {
    /**
     * The application context, set in setUp and used for installs, usage records and broadcasts.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // Sets AppStatusManager's static instance to null so no manager from an earlier test is
        // left for this one.
        ReflectionHelpers.setStaticField(AppStatusManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.reset();
    }

    private UninstallAppActivity open(UninstallPushTask task) throws Exception {
        Intent start = new Intent(context, UninstallAppActivity.class)
                .putExtra("com.baidu.gamecenter.extra.UNINSTALL_MSG", task);
        UninstallAppActivity activity = Robolectric.buildActivity(UninstallAppActivity.class, start).setup().get();
        // Polls up to 100 times at 50 ms, about 5 s, until the activity has built its adapter; the
        // activity is returned either way.
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private InstalledAppInfo suggest(String pkg, boolean chosen) throws Exception {
        // Installs the package with 2, the same value set as info.state below, so the suggestion
        // matches what is installed.
        MyAppTestSupport.install(context, pkg, 2);
        // Also records a usage entry for the package, passing the package name for both arguments.
        AppStatusManager.getInstance(context).insertAppStatus(context.getContentResolver(), new AppUsageRecord(pkg, pkg));
        InstalledAppInfo info = new InstalledAppInfo();
        info.packageName = pkg;
        // enabled marks the app as chosen; in the first test only golf is chosen.
        info.enabled = chosen;
        info.state = 2; // the version the push was made for, still installed
        return info;
    }

    @Test
    public void chosenAppIsUninstalledAndLeavesTheList() throws Exception {
        UninstallPushTask task = new UninstallPushTask();
        task.apps = new ArrayList();
        task.apps.add(suggest("com.example.golf", true));
        task.apps.add(suggest("com.example.chess", false));
        UninstallAppActivity activity = open(task);
        ListView list = (ListView) activity.findViewById(R.id.uninstallList);
        // Both suggestions are listed, chosen or not.
        assertEquals(2, list.getAdapter().getCount());

        View button = activity.findViewById(R.id.pagebottombutton).findViewById(R.id.focus_button);
        // Lays the window out first so the button has a size; the width check confirms it is
        // drawn.
        StartAppTest.layOut(activity.getWindow().getDecorView());
        assertTrue(button.getWidth() > 0);
        button.performClick();
        // The button starts a system delete activity; its data's scheme-specific part is golf, the
        // only chosen app.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("com.example.golf", delete.getData().getSchemeSpecificPart());

        // Removing the package and broadcasting PACKAGE_REMOVED does what the system does once
        // removal completes; idling delivers the broadcast to the activity.
        shadowOf(context.getPackageManager()).deletePackage("com.example.golf");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.golf")));
        shadowOf(Looper.getMainLooper()).idle();
        // Only chess is left.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void silentChoiceShowsTheProgressUntilBothAreGone() throws Exception {
        PrefUtils.setRootGranted(context, true);
        PrefUtils.setRootUninstallEnabled(context, true);
        UninstallPushTask task = new UninstallPushTask();
        task.apps = new ArrayList();
        task.apps.add(suggest("com.example.golf", true));
        task.apps.add(suggest("com.example.chess", true));
        UninstallAppActivity activity = open(task);

        // The bottom button and then the dialog's negative button pick the silent uninstall here,
        // as the progress dialog check below shows.
        activity.findViewById(R.id.pagebottombutton).findViewById(R.id.focus_button).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.progressDialog.isShowing());

        // the two uninstalls, each through su, report back to the screen
        Intent uninstall;
        // Each chosen app started its own SilentUninstallService; each queued intent is run in
        // turn until none is left.
        while ((uninstall = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildService(SilentUninstallService.class, uninstall).create().startCommand(0, 1);
        }
        // Polls up to 300 times at 10 ms while processedCount is below 3, idling the main looper
        // so the services' reports reach the screen.
        for (int i = 0; i < 300 && activity.processedCount < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.successCount);
        // Advances the main looper's clock by 3 s so delayed work, such as closing the progress
        // dialog, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.progressDialog.isShowing());
    }
}
