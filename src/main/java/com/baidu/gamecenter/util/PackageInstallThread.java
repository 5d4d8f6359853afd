/*
 * Off the calling thread, hands the apk file to the shared PackageInstaller together with an
 * observer built from the app's display name, key and absolute apk path.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.net.Uri;

import com.baidu.gamecenter.myapp.AppItem;

import java.io.File;

/**
 * Installs an apk through the system package installer on its own thread; the observer
 * broadcasts the result.
 */
class PackageInstallThread extends Thread {

    private final File apkFile;
    private final Context context;
    private final AppItem app;

    PackageInstallThread(String name, File apkFile, Context context, AppItem app) {
        super(name);
        this.apkFile = apkFile;
        this.context = context;
        this.app = app;
    }

    @Override
    public void run() {
        SilentInstallPackageObserver observer = new SilentInstallPackageObserver(context, app.getAppName(context),
                app.getKey(), apkFile.getAbsolutePath());
        // The install passes flag value 0 and names this app's own package as the installer.
        PackageInstaller.getInstance(context).install(Uri.fromFile(apkFile), observer, 0, context.getPackageName());
    }
}
