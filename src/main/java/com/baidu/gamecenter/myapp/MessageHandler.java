/*
 * Handler on the given looper that finishes patch merges. what 1000 sends a merged item to the
 * silent or normal completion path. what 1001 removes a failed silent item, or reports a packing
 * failure for a normal one and saves it.
 */
package com.baidu.gamecenter.myapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.AppUtils;

class MessageHandler extends Handler {
    final AppManager manager;

    MessageHandler(AppManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        AppItem ai = (AppItem) msg.obj;
        // msg.obj is cast to AppItem before what is checked, so any message handled here must
        // carry an AppItem or null.
        if (msg.what == 1000) {
            LogUtil.debug(AppManager.TAG, "拼包完成。。。。ai ="
                    + ai);
            if (ai.isSilentUpdate()) {
                manager.onDownloadComplete(ai);
            } else {
                manager.onDownloadFinished(ai);
            }
        } else if (msg.what == 1001) {
            if (ai.isSilentUpdate()) {
                manager.mSilentDownloads.remove(ai.getKey());
                manager.removeItem(ai, true, true, false);
            } else {
                // Unlike silent items, failed normal items are not removed; they are marked
                // PACKING_FAIL and written back to the database.
                AppUtils.handlePackingFailure(manager.mContext, ai);
                manager.notifyStatusChanged(ai.getKey(),
                        DownloadState.PACKING_FAIL);
                // 更新状态到数据库
                manager.mItemDb.updateApp(ai);
            }
        }
        super.handleMessage(msg);
    }
}
