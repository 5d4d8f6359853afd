/*
 * Recursively deletes each path in the owner's pendingPaths, with the shared idle flag false for
 * the duration. Message 119 is posted only when that list is non-empty.
 */
package com.baidu.sdk.booster.youhua.trash2;

import com.baidu.sdk.booster.youhua.trash.FileUtils;

import java.io.File;
import java.util.List;

class PathDeleteTask implements Runnable {
    final TrashHandler owner;

    PathDeleteTask(TrashHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        owner.idle = false;
        if (owner.pendingPaths != null && owner.pendingPaths.size() > 0) {
            for (Object item : owner.pendingPaths) {
                String path = (String) item;
                File f = new File(path);
                FileUtils.deleteRecursively(f);
                // If the path still exists afterwards, one plain delete() is tried.
                if (f.exists()) f.delete();
            }
            owner.handler.sendEmptyMessage(119);
        }
        owner.idle = true;
    }
}
