package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.push.InstalledAppInfo;

import java.util.List;

/**
 * The uninstall dialog for pushed apps: "detail" uninstalls through the system screen, "silent"
 * uninstalls silently, unless rootFailed says root was refused, when the system screen is used.
 * A silent uninstall is first announced (SHOWUNINSTALLPROGRESS), so the uninstall screen shows its
 * progress before the results come in.
 */
class BatchDialogListener implements DialogInterface.OnClickListener {

    private final boolean rootFailed;
    private final String packageName;
    private final Context context;
    private final List<InstalledAppInfo> pushes;

    BatchDialogListener(boolean rootFailed, String packageName, Context context, List<InstalledAppInfo> pushes) {
        this.rootFailed = rootFailed;
        this.packageName = packageName;
        this.context = context;
        this.pushes = pushes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEGATIVE) {
            boolean visible = which == DialogInterface.BUTTON_POSITIVE || rootFailed;
            if (!visible) {
                Intent intent = new Intent("com.baidu.gamecenter.action.SHOWUNINSTALLPROGRESS");
                intent.putExtra("com.baidu.gamecenter.extra.ISUNINSTALLONE", packageName != null);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            if (packageName != null) {
                if (visible) {
                    AppUtils.uninstallApp(context, packageName);
                } else {
                    AppUtils.startSilentUninstall(context, packageName);
                }
            } else {
                AppUtils.processPushList(context, pushes, visible);
            }
        }
        AppUtils.setSilentMode(false);
    }
}
