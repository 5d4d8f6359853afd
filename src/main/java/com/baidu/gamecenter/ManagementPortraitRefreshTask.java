/*
 * Runnable posted after a portrait upload succeeds; it starts ManagementUserLoadTask so the
 * activity reloads its user info.
 */
package com.baidu.gamecenter;

class ManagementPortraitRefreshTask implements Runnable {
    final ManagementPortraitCallback callback;
    ManagementPortraitRefreshTask(ManagementPortraitCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        new ManagementUserLoadTask(callback.task.activity).execute(new Void[0]);
    }
}
