/*
 * Fetches the AppManager singleton for the button's context, stores it on the button and registers
 * the button as one of its listeners. Each run adds the button again, so it is meant to be run
 * once per button.
 */
package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.myapp.AppManager;

class BtnDownloadRegisterTask implements Runnable {

    final BtnDefaultDownload button;

    BtnDownloadRegisterTask(BtnDefaultDownload btnDefaultDownload) {
        this.button = btnDefaultDownload;
    }

    @Override
    public void run() {
        button.appManager = AppManager.getInstance(button.getContext());
        button.appManager.addListener(button);
    }
}
