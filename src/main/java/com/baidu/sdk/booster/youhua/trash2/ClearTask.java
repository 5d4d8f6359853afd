/*
 * Runs a clearing pass for a TrashHandler on a background-priority thread. Each pending group that
 * is selected, not disabled and non-empty gets cleared, and the pass is bracketed by messages 114
 * and 115 when a Handler is set. The shared idle flag is false while the pass runs and true after
 * it.
 */
package com.baidu.sdk.booster.youhua.trash2;

import com.baidu.android.common.logging.Log;

class ClearTask implements Runnable {
        final TrashHandler owner;

        ClearTask(TrashHandler o) {
            owner = o;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            owner.idle = false;
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(114);
            }
            int clearedCount = 0;
            long clearedSize = 0l;
            for (int index = 0; index < owner.pendingItems.size(); ++index) {
                TrashGroup group = (TrashGroup) owner.pendingItems.get(index);
                if (TrashHandler.DEBUG) {
                    Log.d("TrashesHandler", "Check Clear trash type:" + group.type + "trash size:" + group.getItems().size());
                }
                // Checking idle for each group lets stop() skip every group not yet reached.
                if (!owner.idle && group.selected && !group.disabled && group.getItems().size() > 0) {
                    if (TrashHandler.DEBUG) {
                        Log.d("TrashesHandler", "Clear trash type:" + group.type + "trash size:" + group.getItems().size());
                    }
                    // Type 0 groups go to the cache cleaner, which is not given the group's items.
                    // Every other type deletes the listed items through TrashScanner.clearItems.
                    if (group.type == 0) {
                        clearedCount += group.count;
                        clearedSize += group.size;
                        owner.clearCache();
                    } else {
                        clearedCount += group.count;
                        clearedSize += group.size;
                        owner.clearGroup(group.getItems(), group.type);
                    }
                }
            }

            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(115);
            }
            owner.idle = true;
        }

    }
