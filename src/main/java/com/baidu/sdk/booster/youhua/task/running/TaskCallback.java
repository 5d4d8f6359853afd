/*
 * Receives the process total first, then reported apps, possibly none.
 */
package com.baidu.sdk.booster.youhua.task.running;

import com.baidu.sdk.booster.youhua.task.AppInfo;

public interface TaskCallback {
    void onCount(int count);

    void onApps(AppInfo... infos);
}
