package com.baidu.gamecenter.share.files.sender;

class StartServicesTask implements Runnable {
    final ActivityShareFilesSenderBase activity;

    StartServicesTask(ActivityShareFilesSenderBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Initialises, starts and announces the share manager, strictly in that order.
        this.activity.shareManager.init();
        this.activity.shareManager.start();
        this.activity.shareManager.announce();
    }
}
