/*
 * Runs on the looper of a TrashCleanThread and turns clearing messages into ProgressCallback
 * events. Code 114 reports 0. Each 117 adds a cleared item's size to clearedSize and its share of
 * the total to owner.progress. Code 115 reports the cleared total and quits the looper, which ends
 * the thread's run.
 */
package com.baidu.sdk.booster.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;

import java.math.BigDecimal;

// 进度上报
class CleanProgressHandler extends Handler {
    final TrashCleanThread owner;

    /**
     * Running sum of cleared item sizes, reported under cleared_trash_size.
     */
    long clearedSize = 0;

    CleanProgressHandler(TrashCleanThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 开始清理
        case 114:
            // fire a 0 progress event, let ui change to cleaning stage
            if (owner.listener != null) {
                owner.listener.onProgress(0, null);
            }
            break;

        // 正在清理
        case 117:
            double progressNew = 0;
            if (msg.obj instanceof TrashFileInfo) {
                TrashFileInfo clearedItem = (TrashFileInfo) msg.obj;

                clearedSize += clearedItem.size;

                long totalSize = owner.manager.getAllTrashSize();
                if (totalSize > 0) {
                    // Every item adds its own share of totalSize. Example:
                    // an item of size 100 with totalSize 400 adds 25.
                    owner.progress += (float) clearedItem.size * 100 / (float) totalSize;
                    // 进度保留0位小数, BigDecimal.ROUND_HALF_UP 四舍五入
                    progressNew = new BigDecimal(owner.progress).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    // With a total size of 0, a result carrying the size cleared so far is sent at
                    // once, and progress stays 0 for this item.
                    if (owner.listener != null) {
                        Bundle resultChinese = new Bundle();
                        resultChinese.putLong("cleared_trash_size", clearedSize);
                        owner.listener.onResult(resultChinese);
                    }
                }
            }

            if (owner.listener != null) {
                owner.listener.onProgress((int) progressNew, msg.obj);
            }

            break;

        // 清理完成
        case 115:
            if (owner.listener != null) {
                Bundle results = new Bundle();
                results.putLong("cleared_trash_size", clearedSize);
                owner.listener.onResult(results);
            }

            // Quitting makes Looper.loop in TrashCleanThread.run return, so no further messages
            // are handled.
            owner.looper.quit();

            break;
        }
    }

}
