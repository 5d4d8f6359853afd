/*
 * Applies results posted to SettingsActivity. Root-request outcomes update the data switch and the
 * silent-install preference, 4097 opens dialog 3, and 4099 shows the toast_recycle_bin text;
 * unknown codes are ignored. Because it is built without a Looper, it binds to the creating
 * thread's looper, and since it touches views it must be created on the UI thread.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.gamecenter.util.PrefUtils;

class SettingsHandler extends Handler {
    SettingsHandler(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4101:
            activity.dataSwitch.setChecked(true);
            activity.dataSwitch.setEnabled(true);
            PrefUtils.setSilentInstallEnabled(activity, true);
            activity.dataStatusText.setText(R.string.setting_delay_install_hint);
            break;
        // This is the failure path: the switch is re-enabled but unchecked, the preference is
        // cleared, and a long toast is shown.
        case 4100:
            activity.dataSwitch.setEnabled(true);
            activity.dataSwitch.setChecked(false);
            PrefUtils.setSilentInstallEnabled(activity, false);
            activity.dataStatusText.setText(R.string.setting_delay_install_hint);
            Toast.makeText(activity, R.string.alert_no_root_for_getallow, 1).show();
            break;
        // CheckCachedApkThread posts 4097 when it finds cached apk files: the user is asked to delete them.
        case 4097:
            activity.showDialog(3);
            break;
        case 4099:
            Toast.makeText(activity, R.string.toast_recycle_bin, 1).show();
            break;
        default:
            break;
        }
    }
}
