package com.baidu.gamecenter.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;

/**
 * An installed app a push message suggests uninstalling: package, the usage flags it was chosen
 * for (state), last open time and the reason text (version). enabled is its check box.
 */
public class InstalledAppInfo implements Serializable {
    public String packageName;
    public int state;
    public long timestamp;
    public String version;
    public boolean enabled;

    private ApplicationInfo getApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's label; the package name when it is not installed.
     */
    public CharSequence getLabel(Context context) {
        ApplicationInfo ai = getApplicationInfo(context);
        return ai == null ? packageName : ai.loadLabel(context.getPackageManager());
    }

    public Drawable getIcon(Context context) {
        ApplicationInfo ai = getApplicationInfo(context);
        return ai == null ? null : ai.loadIcon(context.getPackageManager());
    }

    /**
     * Size of the installed APK in bytes, 0 when not installed.
     */
    public long getSize(Context context) {
        ApplicationInfo ai = getApplicationInfo(context);
        if (ai == null || ai.sourceDir == null) {
            return 0;
        }
        return new File(ai.sourceDir).length();
    }
}
