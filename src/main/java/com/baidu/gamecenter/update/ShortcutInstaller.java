/*
 * Requests a home-screen shortcut once, using the version check inherited from
 * VersionChangeChecker. install() runs checkVersion, and its final onVersionChecked callback posts
 * a ShortcutTask one second later, but only while the created flag in PrefUtils is unset and
 * DesktopShortcutManager.isLauncherVersionOk passes. The upgrade, downgrade and same-version
 * callbacks are empty, so a version change alone triggers nothing here.
 */
package com.baidu.gamecenter.update;

import android.content.Context;
import android.os.Handler;

import com.baidu.gamecenter.desktopshortcut.DesktopShortcutManager;
import com.baidu.gamecenter.util.PrefUtils;

public class ShortcutInstaller extends VersionChangeChecker {
    private Context context = null;

    public ShortcutInstaller (Context context) {
        super (context);
        this.context = context;
    }

    /** Runs the version check, which asks for the shortcut on a first install. */
    public void install() {
        checkVersion();
    }

    private void scheduleShortcutInstall(Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so install() must run on a
        // thread that has one, such as the main thread, or this constructor throws.
        Handler handler = new Handler();
        handler.postDelayed(new ShortcutTask(this, context), 1000); // 延迟1秒安装快捷方式
    }

    @Override
    public void onUpgrade(int currentVersion, int storedVersion) {
    }

    @Override
    public void onDowngrade(int currentVersion, int storedVersion) {
    }

    @Override
    public void onSameVersion(int currentVersion, int storedVersion) {
    }

    @Override
    public void onVersionChecked(int currentVersion, int storedVersion) {
        // This runs after every check, whichever branch checkVersion took, so the shortcut flag
        // alone gates the request.
        if (!PrefUtils.isAppShortcutCreated(context)
                && DesktopShortcutManager.isLauncherVersionOk(context)) {
            scheduleShortcutInstall(context);
            // The flag is written when the task is scheduled, not after the broadcast is sent, so
            // a second check within the one-second delay does not queue another task.
            PrefUtils.setAppShortcutCreated(context,
                    true);
        }
    }

    @Override
    public void onShortcutUpgrade(int currentVersion, int storedVersion) {
    }

    @Override
    public void onShortcutDowngrade(int currentVersion, int storedVersion) {
    }

    @Override
    public void onShortcutSameVersion(int currentVersion, int storedVersion) {
    }

    @Override
    public void onShortcutChecked(int currentVersion, int storedVersion) {
    }
}
