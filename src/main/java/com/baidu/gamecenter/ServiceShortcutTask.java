/*
 * Asks RubbleAppManager, obtained for the service's context, to refresh; all of that work happens
 * on whatever thread runs this task.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.desktopshortcut.RubbleAppManager;

class ServiceShortcutTask implements Runnable {
    ServiceShortcutTask(RecvHandleService recvHandleService) {
        service = recvHandleService;
    }

    final RecvHandleService service;

    @Override
    public void run() {
        RubbleAppManager.getInstance(service.context).refresh();
    }
}
