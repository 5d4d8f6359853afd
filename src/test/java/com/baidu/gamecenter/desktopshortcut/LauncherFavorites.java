/*
 * Serves the launcher side of the shortcut tests. install makes com.android.launcher the app that
 * resolves the HOME intent, refills the static ROWS table with one favorite and registers this
 * provider under com.android.launcher2.settings. query serves ROWS filtered by title, update
 * replaces a row's icon blob by id, and the test classes read ROWS directly to see what was
 * written. Because ROWS is static and shared, install clears it first, and forgetLaunchers resets
 * DesktopShortcutManager's static fields so its next call searches for the launcher and the
 * provider again.
 */
package com.baidu.gamecenter.desktopshortcut;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.baidu.gamecenter.myapp.MyAppTestSupport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * A home-screen launcher for the tests: the package com.android.launcher as the default home app,
 * with its favorites table (_id, title, icon) served at com.android.launcher2.settings.
 */
public class LauncherFavorites extends ContentProvider {
    /**
     * Each row is {_id Integer, title String, icon PNG byte[]}; indexes 0, 1 and 2 match the
     * column mapping in query.
     */
    static final List<Object[]> ROWS = new ArrayList<Object[]>();

    /** Installs the launcher with one favorite titled {@code title} holding a size x size icon. */
    static void install(Context context, String title, int size) throws Exception {
        MyAppTestSupport.signOwnPackage(context);
        MyAppTestSupport.install(context, "com.android.launcher", 1);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher";
        home.activityInfo.name = "com.android.launcher.Launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), home);
        // Cleared on every install so a favorite from an earlier test cannot match a query.
        ROWS.clear();
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        // The row id is 1; update compares String.valueOf(row[0]), so the caller must pass "1" as
        // args[0].
        ROWS.add(new Object[] {1, title, png(icon)});
        Robolectric.setupContentProvider(LauncherFavorites.class, "com.android.launcher2.settings");
        // Reset after the provider is registered, so the manager's next lookup finds this launcher
        // and provider.
        forgetLaunchers();
    }

    /** The manager keeps the launchers it found and the provider probe for the process. */
    static void forgetLaunchers() {
        ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "favoritesProviderState", -1);
        ReflectionHelpers.setStaticField(DesktopShortcutManager.class, "installedLauncherPackages", null);
    }

    /**
     * PNG is lossless and ignores the quality value of 100, so the bytes decode back to the same
     * pixels.
     */
    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            // A null selection returns every row; otherwise only args[0] is compared with the
            // title, whatever the selection text says.
            if (selection == null || row[1].equals(args[0])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Maps each requested column by name: _id to 0, title to 1 and any other name
                    // to the icon at 2. For example, the projection {title, icon} yields {row[1],
                    // row[2]}.
                    values[i] = row["_id".equals(projection[i]) ? 0 : "title".equals(projection[i]) ? 1 : 2];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        for (Object[] row : ROWS) {
            // Changes only the icon of the first row whose id equals args[0], returning 1; if no
            // row matches, it returns 0.
            if (String.valueOf(row[0]).equals(args[0])) {
                row[2] = values.getAsByteArray("icon");
                return 1;
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert, delete and getType do not touch ROWS.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
