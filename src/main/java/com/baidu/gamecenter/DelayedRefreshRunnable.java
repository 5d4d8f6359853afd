package com.baidu.gamecenter;

/**
 * Posted with a 20 ms delay by DetailActionClickListener, then calls shareDiscussItem.
 */
class DelayedRefreshRunnable implements Runnable {

    final DetailActionClickListener listener;

    DelayedRefreshRunnable(DetailActionClickListener detailactionclicklistener) {
        super();
        listener = detailactionclicklistener;
    }

    @Override
    public void run() {
        listener.activity.shareDiscussItem();
    }
}
