/*
 * Timer task that fills in missing MD5 values for installed games. It repeatedly picks the first
 * game whose MD5 from getApkMd5 is empty and asks loadApkMd5 for it. When that yields nothing it
 * stores "error", and each picked item is saved to the local database. After the loop, if any game
 * was updated, it broadcasts APPCHECKBYLAUNCH limited to this app's package and refreshes the
 * installed list.
 */
package com.baidu.gamecenter.myapp;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.TimerTask;

import com.baidu.gamecenter.myapp.db.LocalAppDao;

/**
 * 检查游戏的MD5值
 */
class GameCheckTask extends TimerTask {
    final AppManager manager;

    GameCheckTask(AppManager manager) {
        this.manager = manager;
    }

    public void run() {
        LocalAppDao dao = LocalAppDao.getInstance(manager.mContext);
        boolean needRefresh = false;
        try {
            // The loop exits only when a full scan of the game list finds no empty MD5, or when an
            // exception is thrown.
            while (true) {
                AppItem target = null;
                for (Iterator iter = manager.getItemsByCategory(
                        "game").iterator(); iter.hasNext();) {
                    AppItem ai = (AppItem) iter.next();
                    String md5 = ai.getApkMd5(manager.mContext, false);
                    if (TextUtils.isEmpty(md5)) {
                        target = ai;
                        break;
                    }
                }
                if (target == null) {
                    // 所有游戏都检查过了
                    if (needRefresh) {
                        Intent intent = new Intent(
                                "com.baidu.gamecenter.action.APPCHECKBYLAUNCH");
                        intent.putExtra("isFromAppmanger", true);
                        intent.setPackage(manager.mContext.getPackageName());
                        manager.mContext.sendBroadcast(intent);
                        manager.refreshInstalled();
                    }
                    return;
                }

                if (TextUtils.isEmpty(target.loadApkMd5(manager.mContext))) {
                    // An empty load result is stored as the marker "error" instead of being left
                    // empty.
                    target.setApkMd5("error");
                }
                dao.updateApp(target);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // mCheckScheduled is reset on every exit path, including the return and any exception.
            manager.mCheckScheduled = false;
        }
    }
}
