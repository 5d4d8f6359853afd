/*
 * Snapshot of an intent's package name and apk path; action becomes 1 when the apk_file_path extra
 * is present, even if empty, and stays 0 otherwise.
 */
package com.baidu.gamecenter;

import android.content.Intent;

class SilentUninstallRequest {

    public SilentUninstallRequest(Intent intent) {
        action = 0;
        packageName = intent.getStringExtra("com.baidu.gamecenter.extra.PACKAGENAME");
        apkFilePath = intent.getStringExtra("apk_file_path");
        if(apkFilePath != null)
            action = 1;
    }

    String apkFilePath;
    int action;
    String packageName;
}
