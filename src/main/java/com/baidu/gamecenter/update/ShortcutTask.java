/*
 * Builds the launcher broadcast that asks the home screen to add a shortcut opening
 * LauncherActivity, with the app name and icon, and sends it from run() when the installer's
 * delayed post fires.
 */
package com.baidu.gamecenter.update;

import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.LauncherActivity;
import com.baidu.gamecenter.R;

class ShortcutTask implements Runnable {
    final ShortcutInstaller owner;
    final Context context;

    ShortcutTask(ShortcutInstaller installer,
            Context context) {
        this.owner = installer;
        this.context = context;
    }

    @Override
    public void run() {
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(270532608);
        launchIntent.setClass(this.context, LauncherActivity.class);

        // The shortcut itself is described by a broadcast to the launcher; the launch intent above
        // is nested inside it as the action the shortcut fires.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
                this.context.getString(R.string.app_name));
        // Asks the launcher not to add a second shortcut when one with the same name already
        // exists.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
                launchIntent);
        // The icon is passed as a resource reference in this package, so the launcher loads the
        // drawable itself.
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                Intent.ShortcutIconResource.fromContext(this.context,
                        R.drawable.icon));
        this.context.sendBroadcast(shortcutIntent);
    }
}
