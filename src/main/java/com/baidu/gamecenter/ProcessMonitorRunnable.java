/*
 * Starts the app's background services, then configures and starts a ProcessMonitor. The monitor
 * gets an MD5 of the package name as its id, the uninstall URL with device parameters appended,
 * and a browser component name. That component is chosen only when the system has no default
 * handler for web links; otherwise it stays empty.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.BackgroundServiceManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

class ProcessMonitorRunnable implements Runnable {
    final MainTabActivity activity;

    ProcessMonitorRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // start services
        BackgroundServiceManager.startBackgroundServices(activity.getApplicationContext());


        // monitor appsearch
        String monitorUrl = UrlConfig.getInstance(activity.getApplicationContext()).getUninstallUrl();
        // Device parameters are appended the same way as for statistic URLs.
        monitorUrl = DeviceInfo.getInstance(activity.getApplicationContext()).appendParams(monitorUrl);
        // app id
        String appId = AppUtils.md5(activity.getPackageName().getBytes());
        // default web view
        String componentName = "";
        // The probe URL is only used to find which activity handles web links; it is never opened.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.baidu.com"));
        ResolveInfo resolveInfo = activity
                .getPackageManager().resolveActivity(
                        intent, 0);
        if (null != resolveInfo && resolveInfo.activityInfo != null) {
            if (resolveInfo.activityInfo.packageName
                    .equals("android")) {
                // Resolving to the platform's chooser means no default handler is set, so a system
                // app is picked instead.
                if (resolveInfo.activityInfo.name
                        .equals("com.android.internal.app.ResolverActivity")) {
                    List<ResolveInfo> packageInfos = activity
                            .getPackageManager()
                            .queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    // Takes the first system app in query order, formatted as "package/activity";
                    // if none qualifies, the name stays empty.
                    for (ResolveInfo rinfo : packageInfos) {
                        if ((rinfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            componentName = rinfo.activityInfo.packageName + "/" + rinfo.activityInfo.name;
                            break;
                        }

                    }
                }
            }
        }
        ProcessMonitor pMonitor = new ProcessMonitor(
                activity.getApplicationContext(), appId, monitorUrl,
                componentName, 0);
        pMonitor.start();
    }
}
