/*
 * Runnable that asks the manager to check its silent update list.
 */
package com.baidu.gamecenter.myapp;

class ManagerTask implements Runnable {
    final AppManager manager;

    ManagerTask(AppManager manager) {
        this.manager = manager;
    }

    public void run() {
        manager.checkSilentUpdateList();
    }
}
