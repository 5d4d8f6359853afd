/*
 * Runs on the looper of a TrashScanThread and handles scan messages. Code 102 hands each found
 * item to the manager, 103 forwards throttled progress, and 99 reports a start at 0. Code 100
 * totals the results, sends them and quits the looper.
 */
package com.baidu.sdk.booster.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;
import com.baidu.sdk.booster.youhua.trash.TrashUninstalledFileInfo;
import com.baidu.sdk.booster.youhua.trash2.TrashGroup;

import java.util.ArrayList;

// 进度上报
class InspectHandler extends Handler {
    final TrashScanThread owner;

    InspectHandler(TrashScanThread owner) {
        this.owner = owner;
    }

    /*
     * 功能描述 ：处理扫描过程中的消息
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        // 开始扫描
        case 99:
            if (owner.listener != null) {
                owner.listener.onProgress(0, null);
            }
            break;
        // 扫描完成
        case 100:
            Bundle results = new Bundle();

            ArrayList trashGroups = owner.manager.getTrashItems();
            long size = 0;
            long count = 0;

            // Groups of type 6 add their whole size and count; groups of type 1 add item by item,
            // and their items must be TrashUninstalledFileInfo or the cast fails.
            for (int i = 0; i < trashGroups.size(); i++) {
                TrashGroup group = (TrashGroup) trashGroups.get(i);

                if (group.type == 6) {
                    size += group.size;
                    count += group.count;
                } else if (group.type == 1) {

                    for (int j = 0; j < group.items.size(); j++) {
                        TrashUninstalledFileInfo increase = (TrashUninstalledFileInfo) group.items.get(j);
                        // 只统计类别为空的条目
                        if (TextUtils.isEmpty(increase.category)) {
                            size += increase.size;
                            count++;
                        }
                    }
                }
            }

            results.putLong("trash_count", count);
            results.putLong("trash_size", size);

            if (owner.listener != null) {
                owner.listener.onResult(results);
            }
            owner.looper.quit(); // 在此处退出
            break;
        // 扫描进度
        case 103:
            int progressNew = msg.arg1;// 扫描进度
            // Example: after 20 was reported, 23 is dropped and 25 is sent, while 100 is always
            // sent. lastProgress moves only when a value is sent.
            if (progressNew - owner.lastProgress < 5 && progressNew != 100) { // 进度变化小于5且未完成时不上报
                break;
            }
            if (owner.listener != null) {
                owner.listener.onProgress(progressNew, msg.obj);
            }
            // update last progress
            owner.lastProgress = progressNew;

            break;
        // 在这里添加垃圾信息
        case 102:
            if (msg.obj instanceof TrashFileInfo) {
                TrashFileInfo trashInfo = (TrashFileInfo) msg.obj;
                // Items accumulate in the manager here, and message 100 later reads them back
                // through getTrashItems.
                owner.manager.onScanned(trashInfo);
            }
            break;
        }
    }
}
