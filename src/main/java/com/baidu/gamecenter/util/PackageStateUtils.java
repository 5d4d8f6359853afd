package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Install state of a package.
 */
public final class PackageStateUtils {

    private PackageStateUtils() {
    }

    /**
     * Installed for this user, and its apk is reachable (an app moved to an unmounted card is
     * not).
     */
    public static boolean isInstalled(Context context, ApplicationInfo info) {
        if (info == null || (info.flags & ApplicationInfo.FLAG_INSTALLED) == 0) {
            return false;
        }
        return info.sourceDir == null || new File(info.sourceDir).exists();
    }
}
