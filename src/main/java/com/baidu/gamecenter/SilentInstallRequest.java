/*
 * Holds three string extras read once from the intent; any extra the intent lacks stays null.
 */
package com.baidu.gamecenter;

import android.content.Intent;

class SilentInstallRequest {

    public SilentInstallRequest(Intent intent) {
        apkFilePath = intent.getStringExtra("com.baidu.gamecenter.extra.APKFILEPATH");
        appKey = intent.getStringExtra("com.baidu.gamecenter.extra.APPKEY");
        appName = intent.getStringExtra("com.baidu.gamecenter.extra.APPNAME");
    }

    String apkFilePath;
    String appKey;

    String appName;
}
