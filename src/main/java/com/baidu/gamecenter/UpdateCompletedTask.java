/*
 * Posted after a successful update check; it only dismisses the settings loading dialog.
 */
package com.baidu.gamecenter;

class UpdateCompletedTask implements Runnable {
    UpdateCompletedTask(SettingsUpdateCallback settingsUpdateCallback) {
        this.parent = settingsUpdateCallback;
    }

    final SettingsUpdateCallback parent;

    @Override
    public void run() {
        parent.activity.dismissLoadingDialog();
    }
}
