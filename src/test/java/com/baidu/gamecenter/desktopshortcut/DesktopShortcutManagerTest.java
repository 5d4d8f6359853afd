/*
 * Tests DesktopShortcutManager's home-screen folder shortcut against LauncherFavorites, which
 * resolves a default home app and serves one favorite titled desktop_shortcut_net_label with a 20
 * x 20 icon. Creating the folder is checked through the last INSTALL_SHORTCUT broadcast, the icon
 * bytes written back to that favorite and the saved package set. Removal is driven by giving a
 * PACKAGE_REMOVED intent to RecvHandleService and is checked through UNINSTALL_SHORTCUT. tearDown
 * clears the manager's static launcher caches, so each test looks up the launcher again.
 */
package com.baidu.gamecenter.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.PrefUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen game folder: created with the launcher's icon size and a grid of the games, removed with the last game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesktopShortcutManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // the scratch-card data was refreshed today, so no request leaves the test
        PrefUtils.setLastRefreshTime(app, System.currentTimeMillis());
        // The favorite's icon is 20 x 20; the created shortcut's icon must be the same width.
        LauncherFavorites.install(app, app.getString(R.string.desktop_shortcut_net_label), 20);
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.reset();
        LauncherFavorites.forgetLaunchers();
    }

    /**
     * Keeps the last matching broadcast, so a later one overrides an earlier one, and fails with
     * the action as its message if none was sent.
     */
    private Intent sent(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(action, found);
        return found;
    }

    /**
     * The install and uninstall broadcasts must both carry this same folder intent:
     * DesktopShortcutActivity with ACTION_MAIN.
     */
    private static void assertOpensTheFolder(Intent shortcut) {
        Intent target = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(DesktopShortcutActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());
    }

    @Test
    public void creatingTheFolderBroadcastsItsIntentAndDrawsTheGamesIntoTheLauncherIcon() throws Exception {
        MyAppTestSupport.install(app, "com.example.puzzle", 3);
        ((AppItem) AppManager.getInstance(app).getInstalledItems().get("com.example.puzzle@3")).setAppType("game");
        // update() puts a new array into row[2] instead of writing into this one, so this
        // reference still holds the old bytes for the comparison.
        byte[] before = (byte[]) LauncherFavorites.ROWS.get(0)[2];

        DesktopShortcutManager.getInstance(app).createShortcut();

        Intent install = sent("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals(app.getString(R.string.desktop_shortcut_net_label),
                install.getStringExtra("android.intent.extra.shortcut.NAME"));
        assertOpensTheFolder(install);
        Bitmap icon = install.getParcelableExtra("android.intent.extra.shortcut.ICON");
        // 20 is the icon size given to install in setUp.
        assertEquals(20, icon.getWidth());
        assertTrue(PrefUtils.isShortcutCreated(app));
        assertFalse(Arrays.equals(before, (byte[]) LauncherFavorites.ROWS.get(0)[2]));
        // Only the package marked as a game is saved in the shortcut package set.
        assertEquals(Collections.singleton("com.example.puzzle"), app.getSharedPreferences("shortcut_preference",
                Context.MODE_PRIVATE).getStringSet("shortcut_package_set", null));
    }

    @Test
    public void uninstallingTheLastGameInTheIconRemovesTheFolder() throws Exception {
        // Starts as if the folder exists and holds only com.example.golf, so removing that package
        // leaves it empty.
        PrefUtils.setShortcutCreated(app, true);
        app.getSharedPreferences("shortcut_preference", Context.MODE_PRIVATE).edit()
                .putStringSet("shortcut_package_set", new HashSet<String>(Collections.singleton("com.example.golf")))
                .commit();

        // as the system reports the uninstall to the app
        RecvHandleService service = Robolectric.buildService(RecvHandleService.class).create().get();
        // onHandleIntent is invoked synchronously through reflection, with a package: URI naming
        // the removed app.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.golf"))));

        Intent uninstall = sent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        assertEquals(app.getString(R.string.desktop_shortcut_net_label),
                uninstall.getStringExtra("android.intent.extra.shortcut.NAME"));
        assertOpensTheFolder(uninstall);
        // The created flag must be cleared as well as the shortcut removed.
        assertFalse(PrefUtils.isShortcutCreated(app));
    }
}
