package com.baidu.gamecenter.util;

import android.content.Context;
import android.os.Handler;

/**
 * Finds out off the main thread whether root can be had, and reports it: for an uninstall
 * check (isChecking) as the uninstall-root broadcast for the package, otherwise to the handler
 * (messages 4101/4100) or as the root-request broadcast for the app key. Root counts as
 * available when a su binary is present; su itself is not run here.
 */
class RootRequestThread extends Thread {

    private final boolean isChecking;
    private final Context context;
    private final String packageName;
    private final Handler handler;
    private final String appKey;

    RootRequestThread(String name, boolean isChecking, Context context, String packageName, Handler handler,
            String appKey) {
        super(name);
        this.isChecking = isChecking;
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.handler = handler;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        boolean rooted = NetworkUtils.isRootAvailable(context);
        if (isChecking) {
            AppUtils.sendUninstallRootResult(context, packageName, rooted);
        } else {
            AppUtils.sendRootResult(context, handler, appKey, rooted);
        }
    }
}
