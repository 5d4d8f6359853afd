/*
 * When run, registers the GiftManager as a listener on the AppManager singleton, which is obtained
 * from the manager's context.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.myapp.AppManager;

class AppManagerRegisterRunnable implements Runnable {
    final GiftManager owner;

    AppManagerRegisterRunnable(GiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppManager.getInstance(owner.context).addListener(owner);
    }
}
