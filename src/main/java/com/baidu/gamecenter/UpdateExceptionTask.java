/*
 * Posted when the update check throws: it dismisses the loading dialog and shows a short
 * network-error toast through the application context.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

class UpdateExceptionTask implements Runnable {
    UpdateExceptionTask(SettingsUpdateCallback settingsUpdateCallback) {
        this.parent = settingsUpdateCallback;
    }

    final SettingsUpdateCallback parent;

    @Override
    public void run() {
        parent.activity.dismissLoadingDialog();
        Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getApplicationContext().getString(R.string.toast_error_network), 0).show();
    }
}
