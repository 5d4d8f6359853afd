/*
 * Click handler for the install dialog: only the positive button starts installing the apk at
 * app.filePath, and the dialog is closed on every click.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppItem;

/**
 * The install warning: "install" installs the downloaded apk; the other button just closes.
 */
class InstallDialogListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final AppItem app;

    InstallDialogListener(Context context, AppItem app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The app item is passed along with its file path so AppUtils can work with the item
            // as well as the file.
            AppUtils.installDownloadedApp(context, app.filePath, app);
        }
        dialog.dismiss();
    }
}
