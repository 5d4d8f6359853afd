/*
 * Listens for the dialog closing and removes the given app's notification through AppUtils.
 * Dismiss fires however the dialog ends, whether by a button, the back key or code.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppItem;

/**
 * When the broken-file dialog closes, the app's notification goes too.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    private final Context context;
    private final AppItem app;

    DismissListener(Context context, AppItem app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.cancelAppNotification(context, app);
    }
}
