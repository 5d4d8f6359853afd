/*
 * Checks AppManager's installed, waiting and ignored lists against packages installed into
 * Robolectric's package manager through MyAppTestSupport. setUp and tearDown both reset the shared
 * singletons, so each test's AppManager is built against its own application and database. Items
 * are keyed as package@versionCode; for example, com.example.puzzle installed at 3 has the key
 * com.example.puzzle@3.
 */
package com.baidu.gamecenter.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.gamecenter.myapp.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again after the test keeps this test's singletons and database from reaching
        // whatever test runs next.
        MyAppTestSupport.reset();
    }

    @Test
    public void installedPackagesAreListedByKey() throws Exception {
        MyAppTestSupport.install(context, "com.example.puzzle", 3);

        AppManager manager = AppManager.getInstance(context);

        AppItem item = (AppItem) manager.getInstalledItems().get("com.example.puzzle@3");
        assertEquals("com.example.puzzle", item.getPackageName());
        assertEquals(3, item.versionCode);
        // The test app's own package, which reset gives a signature, must not be listed as an
        // installed item; the key assumes version code 0.
        assertFalse(manager.getInstalledItems().containsKey(context.getPackageName() + "@0"));
    }

    @Test
    public void anUninstalledPackageLeavesTheInstalledList() throws Exception {
        MyAppTestSupport.install(context, "com.example.golf", 2);
        AppManager manager = AppManager.getInstance(context);
        // Removing the package from the package manager alone does not change AppManager. The
        // removal broadcast below, delivered when the main looper idles, is what must drop the
        // item.
        shadowOf(context.getPackageManager()).deletePackage("com.example.golf");

        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.golf"));
        context.sendBroadcast(removed);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.getInstalledItems().containsKey("com.example.golf@2"));
        // Both views of the installed apps must lose the package: the map keyed by package@version
        // and the map keyed by package name.
        assertFalse(manager.getItemsByPackage().containsKey("com.example.golf"));
    }

    @Test
    public void ignoredUpdateLeavesTheWaitingListAndStaysIgnoredAfterReload() throws Exception {
        MyAppTestSupport.install(context, "com.example.racer", 1);
        AppManager manager = AppManager.getInstance(context);
        AppItem update = new AppItem();
        update.setPackageName("com.example.racer");
        update.setKey("com.example.racer@1");
        update.versionCode = 1;
        update.newVersionCode = 2;
        update.setUpdate(true);
        update.priority = 2;
        update.appId = 5;
        // The item is saved to the database as well as put directly into the in-memory waiting
        // list, so the reload below has a stored row to read.
        AppDatabase.getInstance(context).saveApp(update);
        manager.getWaitingItems().put(update.getKey(), update);

        manager.ignoreItem(update);

        assertFalse(manager.getWaitingItems().containsKey("com.example.racer@1"));
        assertTrue(manager.getIgnoredItems().containsKey("com.example.racer@1"));
        // releaseInstance drops the singleton, so the next getInstance builds a new manager from
        // storage. The ignored item surviving shows the ignore was persisted, and a size of 1
        // shows it was stored only once.
        AppManager.releaseInstance();
        AppManager reloaded = AppManager.getInstance(context);
        assertTrue(reloaded.getIgnoredItems().containsKey("com.example.racer@1"));
        assertEquals(1, reloaded.getIgnoredItems().size());
    }
}
