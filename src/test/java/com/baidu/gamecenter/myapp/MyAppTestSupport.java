package com.baidu.gamecenter.myapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.myapp.db.AppDbHelper;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import storeserver.StoreServer;

/** Installs packages into Robolectric's package manager and drops the myapp singletons between tests. */
public final class MyAppTestSupport {
    private MyAppTestSupport() {
    }

    public static PackageInfo install(Context context, String pkg, int versionCode) throws IOException {
        File apk = new File(context.getCacheDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] {'P', 'K', 3, 4});
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.name = pkg;
        info.signatures = new Signature[] {new Signature("30820122")};
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /** Installed packages are signed on a device; the app reads its own signature when it lists them. */
    public static void signOwnPackage(Context context) {
        try {
            PackageInfo self = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            self.signatures = new Signature[] {new Signature("30820122")};
            shadowOf(context.getPackageManager()).installPackage(self);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The singletons keep the first test's context and database; each test starts without them. */
    public static void reset() throws Exception {
        AppManager.releaseInstance();
        AppDatabase.resetInstance();
        clear(AppDbHelper.class, "instance");
        clear(FavoritesDao.class, "instance");
        clear(LocalAppDao.class, "instance");
        // under getInstance's lock: a getInstance still running on an earlier test's thread would return the cleared null
        synchronized (com.baidu.gamecenter.downloads.DownloadManager.class) {
            clear(com.baidu.gamecenter.downloads.DownloadManager.class, null);
        }
        clear(com.baidu.gamecenter.myapp.helper.AppUpdater.class, "instance");
        clear(com.baidu.gamecenter.myapp.helper.CollectionUpdater.class, "instance");
        UpdateChecker.reset();
        // an earlier test's unanswered check would leave it checking, so later callbacks never run
        NaturalUpdateChecker.resetInstance();
        signOwnPackage(org.robolectric.RuntimeEnvironment.getApplication());
        // no animation of an earlier test runs on, and the next ones get a handler of this looper
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Field handler = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        handler.set(null, new ThreadLocal<Object>());
    }

    /** A fresh process whose server setting points at a new server stand-in. */
    public static StoreServer startServer() throws Exception {
        reset();
        StoreServer server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        return server;
    }

    public static void stopServer(StoreServer server) throws Exception {
        server.stop();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        reset();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == type && (name == null || f.getName().equals(name))) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }
}
