/*
 * Robolectric tests that check which home-screen shortcut requests the app broadcasts when it
 * starts. shortcutRequests narrows the application's recorded broadcasts to install-shortcut
 * intents, and both tests count and inspect them after moving the main looper's clock forward. The
 * first test registers a home activity, runs checkVersion twice and expects a single request, and
 * only after one second has passed. The second starts the process through GameInstalledCenter,
 * which clears DesktopShortcutManager and RubbleAppManager static state and installs a game before
 * the normal start. It then opens the folder screen from the second request.
 * StartAppTest.stopServer runs once after all tests in the class.
 */
package com.baidu.gamecenter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.gamecenter.LauncherActivity;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.desktopshortcut.DesktopShortcutActivity;
import com.baidu.gamecenter.desktopshortcut.DesktopShortcutManager;
import com.baidu.gamecenter.desktopshortcut.RubbleAppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On the first start the version check asks the home screen, a second later, for one shortcut to
 * the launcher activity; later starts ask no more. With a game installed the start also asks for
 * the desktop game folder, whose screen then shows the server's scratch cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortcutInstallerTest {

    /**
     * Only intents with the launcher's install-shortcut action are kept, and other broadcasts are
     * skipped. The shadow application returns broadcasts in the order they were sent, so index 0
     * is the earliest request.
     */
    private static List<Intent> shortcutRequests(Application app) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }

    @Test
    public void theFirstStartRequestsOneShortcutToTheLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's home app
        ResolveInfo home = new ResolveInfo();
        // Without this entry, a MAIN/HOME intent resolves to no activity in Robolectric's package
        // manager, so the code under test would find no home app to send a shortcut to.
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, home);

        // checkVersion does not broadcast at once. The count is still 0 until the paused main
        // looper is moved forward by one second of virtual time.
        new ShortcutInstaller(app).checkVersion();
        assertEquals(0, shortcutRequests(app).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Intent> requests = shortcutRequests(app);
        assertEquals(1, requests.size());
        // The label comes from the app_name resource, and the shortcut's target intent must name
        // LauncherActivity.
        assertEquals(app.getString(R.string.app_name), requests.get(0).getStringExtra("android.intent.extra.shortcut.NAME"));
        Intent target = requests.get(0).getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(LauncherActivity.class.getName(), target.getComponent().getClassName());

        // A new installer on the same application, given two more seconds of looper time, leaves
        // the count at 1. The first start's result therefore outlives the installer instance.
        new ShortcutInstaller(app).checkVersion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shortcutRequests(app).size());
    }

    /** The start of a new process on a phone with a store game installed. */
    public static class GameInstalledCenter extends StartAppTest.StartedGameCenter {
        @Override
        public void onCreate() {
            // Static fields can outlive one test's application, so each is reset: no cached
            // manager, provider state -1 and no launcher list.
            ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "instance", null);
            ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "favoritesProviderState", -1);
            ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "installedLauncherPackages", null);
            ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
            try {
                // The game is installed before super.onCreate so the start already sees it. An
                // IOException from the install turns into a failed application creation.
                MyAppTestSupport.install(this, "com.example.tankbattle", 3);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopStartServer() {
        // Runs once after every test in the class has finished.
        StartAppTest.stopServer();
    }

    @Test
    @Config(application = GameInstalledCenter.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartRequestsTheAppIconAndTheGameFolderWithItsScratchCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the folder's clean-memory card was scratched today: its footer would pulse for ever
        app.getSharedPreferences("scrape_card_info", Context.MODE_PRIVATE).edit()
                .putString("today_scrape_type_and_id_sets", "3:-1")
                .putLong("last_scrape_time", System.currentTimeMillis()).commit();
        // The package manager's launch intent for the app's own package drives LauncherActivity.
        // Whatever activity it starts next is then built as MainTabActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Robolectric.buildActivity(MainTabActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();

        // the app's icon a second after the start, the folder with the main tabs' 10-second task
        for (int i = 0; i < 300 && (shortcutRequests(app).size() < 2
                || RubbleAppManager.getInstance(app).getGifts().isEmpty()); i++) {
            // Each round moves the looper clock forward 100 ms and also sleeps 100 ms of real
            // time, so work on other threads can progress too. The 300-round cap ends the wait
            // after about 30 seconds, and the asserts below then report what is missing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        List<Intent> requests = shortcutRequests(app);
        // Index 0 is the app icon and index 1 is the folder, the order in which the loop above
        // waited for them.
        assertEquals(2, requests.size());
        Intent icon = requests.get(0).getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(LauncherActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals(app.getString(R.string.desktop_shortcut_net_label),
                requests.get(1).getStringExtra("android.intent.extra.shortcut.NAME"));

        // Building DesktopShortcutActivity from the folder shortcut's own intent opens the screen
        // as a tap on that icon would.
        Intent folderIntent = requests.get(1).getParcelableExtra("android.intent.extra.shortcut.INTENT");
        ActivityController<DesktopShortcutActivity> folder =
                Robolectric.buildActivity(DesktopShortcutActivity.class, folderIntent).setup();
        // Waits up to 100 rounds of 20 ms for the scrape bar to be shown. Each round runs the
        // pending main-looper tasks without moving the clock.
        for (int i = 0; i < 100 && !folder.get().findViewById(R.id.scrape_bar).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The screenshot is written before the assertion, so a failing run still leaves the image
        // under target.
        StartAppTest.writePng(folder.get().getWindow().getDecorView(), new File("target/game-folder.png"));
        assertTrue(folder.get().findViewById(R.id.scrape_bar).isShown());
        // Taking the activity through pause, stop and destroy lets it release what it registered
        // during setup.
        folder.pause().stop().destroy();
    }
}
