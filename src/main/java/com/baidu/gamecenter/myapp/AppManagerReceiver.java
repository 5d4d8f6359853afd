/*
 * Forwards each broadcast to the AppManager given at construction, picked by comparing the action
 * with each known value in turn. Package events, refresh requests and silent install or root
 * results go to AppManager methods. Screen events start or stop a delayed task on the manager's
 * handler. Actions that match none fall through without effect.
 */
package com.baidu.gamecenter.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装卸载、静默安装、Root请求及屏幕状态广播的接收器, 转交AppManager处理.
 */
public class AppManagerReceiver extends BroadcastReceiver {
    
    final AppManager mManager;
    
    public AppManagerReceiver(AppManager manager) {
        super();
        mManager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 已安装应用
            AppManager.dispatchPackageAdded(mManager, context, intent);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // 卸载应用
            mManager.handlePackageRemoved(context, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.REFRESH")) {
            // 刷新页面.
            mManager.refreshAll();
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.REFRESHCOLLECTION")) {
            mManager.refreshCollection();
        } else if (intent.getAction().equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
            AppManager.dispatchPackageChanged(mManager, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.SILENTINSTALLSTART")) {
            // Start, failure and success of a silent install all go to the same dispatcher, which
            // gets the full intent.
            AppManager.dispatchSilentInstall(mManager, context, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.SILENTINSTALLFAILED")) {
            AppManager.dispatchSilentInstall(mManager, context, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS")) {
            AppManager.dispatchSilentInstall(mManager, context, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.ROOTREQUESTFAILED")) {
            // Both root request results likewise share one dispatcher.
            AppManager.dispatchRootResult(mManager, context, intent);
        } else if (intent.getAction().equals("com.baidu.gamecenter.action.ROOTREQUESTSUCCESS")) {
            AppManager.dispatchRootResult(mManager, context, intent);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Removing first keeps only one pending screen-off task, so repeated screen-off
            // broadcasts restart the five second wait rather than queue several runs.
            mManager.mHandler.removeCallbacks(mManager.mScreenOffTask);
            mManager.mHandler.postDelayed(mManager.mScreenOffTask, 5000L); // 5 seconds
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // 屏幕点亮或解锁，暂停静默下载
            mManager.mHandler.removeCallbacks(mManager.mScreenOffTask);
            // With the removal just above, a screen off shorter than five seconds never runs the
            // screen-off task.
            mManager.pauseAllSilentDownloads();
        }
    }
}
