package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamecenter.push.InstalledAppInfo;

import java.util.List;

/**
 * The uninstall dialog for pushed apps: "detail" uninstalls through the system screen, "silent"
 * uninstalls silently, unless rootFailed says root was refused, when the system screen is used.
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
