package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamecenter.push.InstalledAppInfo;

import java.util.List;

/**
 * The question whether pushed uninstalls may run silently: confirm asks for root (the answer
 * comes back as the uninstall-root broadcast); cancel uninstalls through the system screen.
 */
class PushDialogListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final InstalledAppInfo push;
    private final List<InstalledAppInfo> pushes;

    PushDialogListener(Context context, InstalledAppInfo push, List<InstalledAppInfo> pushes) {
        this.context = context;
        this.push = push;
        this.pushes = pushes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppUtils.startRootThread(context, push != null ? push.packageName : null);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (push != null) {
                AppUtils.uninstallApp(context, push.packageName);
            } else {
                AppUtils.processPushList(context, pushes, true);
            }
        }
        AppUtils.setSilentMode(false);
    }
}
