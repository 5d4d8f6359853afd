package com.baidu.gamecenter.share.files.sender;

class StartServicesTask implements Runnable {
    final ActivityShareFilesSenderBase activity;

    StartServicesTask(ActivityShareFilesSenderBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes the command endpoint, stops the HTTP server and the hotspot, strictly in that order.
        this.activity.shareManager.disconnect();
        this.activity.shareManager.stopServer();
        this.activity.shareManager.reset();
    }
}
