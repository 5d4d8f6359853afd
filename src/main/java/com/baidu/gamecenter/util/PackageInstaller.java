/*
 * Installs a package file by calling PackageManager's hidden installPackage through reflection.
 * install first parses the archive; if that fails, it reports INSTALL_FAILED_INVALID_APK to the
 * observer and stops. Next it builds the flags and adds INSTALL_REPLACE_EXISTING when a package of
 * that name is already known, uninstalled ones included. It then picks the caller's observer, or a
 * PackageInstallObserver holding this instance. Any exception reports
 * INSTALL_FAILED_INTERNAL_ERROR to a non-null caller observer.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import java.lang.reflect.Method;

public final class PackageInstaller {

    private static PackageInstaller instance;
    private Context context;

    private PackageInstaller(Context context) {
        this.context = context.getApplicationContext();
    }

    private PackageInfo getArchiveInfo(Uri packageURI) 
    {
		// Uses the URI's path, so a file URI is expected; getPackageArchiveInfo returns null when
		// the file cannot be parsed.
		final String archiveFilePath = packageURI.getPath();
		PackageManager pm = context.getPackageManager();
		return pm.getPackageArchiveInfo(archiveFilePath, 0);
    }
    
    public static synchronized PackageInstaller getInstance(Context context) {
        if (instance == null) {
            instance = new PackageInstaller(context);
        }
        return instance;
    }
    
    public void install(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = getArchiveInfo(packageURI);
            if (info == null) {
                if (observer != null) {
                    observer.packageInstalled("unknown", PackageManager.INSTALL_FAILED_INVALID_APK);
                }
                return;
            }
            // the caller's flags are not used; this leaves no flags set
            flags = 0x00000008; // PackageManager.INSTALL_EXTERNAL, which the current SDK no longer names
            flags &= PackageManager.INSTALL_INTERNAL;
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so
                // those are installed as replacements.
                PackageInfo pkgInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (pkgInfo != null) {
                    flags |= PackageManager.INSTALL_REPLACE_EXISTING;
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            
            IPackageInstallObserver installObserver = null;
            if (observer != null) {
                installObserver = observer;
            } else {
                // With no caller observer, an internal one is used; the failure paths then report
                // to nobody, since they check the caller's observer only.
                installObserver = new PackageInstallObserver(this);
            }
            // getDeclaredMethod looks only on pm's runtime class; if the method is not there,
            // NoSuchMethodException goes to the catch below.
            Method installMethod = pm.getClass().getDeclaredMethod("installPackage", Uri.class, IPackageInstallObserver.class,
                    Integer.TYPE, String.class);
            installMethod.invoke(pm, packageURI, installObserver, flags, installerPackageName);
            
        } catch (Exception e) {
            e.printStackTrace();
            if (observer != null) {
                try {
                    // A nested try keeps an exception thrown by the observer from escaping
                    // install.
                    observer.packageInstalled("unknown", PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
