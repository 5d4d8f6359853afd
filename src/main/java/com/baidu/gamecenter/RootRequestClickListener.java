/*
 * Handles the buttons of the root-permission dialog for the app identified by dialog.appKey. The
 * positive button shows a long hint and requests root. The negative button shows the how-to-update
 * text and may fall back to a normal install. Any other button does nothing.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

class RootRequestClickListener implements DialogInterface.OnClickListener {
    RootRequestClickListener(RootRequestDialog rootRequestDialog) {
        this.dialog = rootRequestDialog;
    }

    final RootRequestDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(dialog, R.string.alert_try_root, Toast.LENGTH_LONG).show();
            AppUtils.requestRoot(dialog, null, dialog.appKey);
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            AppItem item = AppManager.getInstance(dialog).getItemStore().getByKey(dialog.appKey);
            Toast.makeText(dialog, R.string.auto_system_how_to_update, Toast.LENGTH_LONG).show();
            // The fallback install runs only when the item is still in the store and silent
            // install was requested earlier.
            if (item != null && PrefUtils.isSilentInstallRequested(dialog)) {
                AppUtils.installDownloadedApp(dialog, item.filePath, item);
            }
        }
    }
}
