/*
 * Receives the result of an install that PackageInstaller started for installWithPackageInstaller
 * and turns it into a broadcast limited to this app. INSTALL_SUCCEEDED is sent as
 * SILENTINSTALLSUCCESS and any other code as SILENTINSTALLFAILED, both carrying the app key, name,
 * apk path and raw return code. With a null context nothing is sent.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;

public class SilentInstallPackageObserver extends IPackageInstallObserver.Stub {
    private Context mContext;
    private String mAppName;
    private String mApkPath;
    private String mAppKey;
    
    public SilentInstallPackageObserver(Context context, String appName, String appKey, String apkPath) {
        mContext = context;
        mAppName = appName;
        mAppKey = appKey;
        mApkPath = apkPath;
    }
    
    @Override
    public void packageInstalled(String packageName, int returnCode) {
        // Every return code other than INSTALL_SUCCEEDED counts as a failure; the raw code travels
        // in RETURNCODE so that receivers can tell failure causes apart.
        if (returnCode == PackageManager.INSTALL_SUCCEEDED && mContext != null) {
            Intent it = new Intent("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS");
            it.putExtra("com.baidu.gamecenter.extra.APPKEY", mAppKey);
            it.putExtra("com.baidu.gamecenter.extra.APPNAME", mAppName);
            it.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", mApkPath);
            it.putExtra("com.baidu.gamecenter.extra.RETURNCODE", returnCode);
            it.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(it);
        } else if (mContext != null) {
            Intent it = new Intent("com.baidu.gamecenter.action.SILENTINSTALLFAILED");
            it.putExtra("com.baidu.gamecenter.extra.APPKEY", mAppKey);
            it.putExtra("com.baidu.gamecenter.extra.APPNAME", mAppName);
            it.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", mApkPath);
            it.putExtra("com.baidu.gamecenter.extra.RETURNCODE", returnCode);
            it.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(it);
        }
    }

}
