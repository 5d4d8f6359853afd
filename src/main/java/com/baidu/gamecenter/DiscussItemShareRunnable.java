package com.baidu.gamecenter;

/**
 * Posted with a 20 ms delay by DetailActionClickListener, then calls shareDiscussItem.
 */
class DiscussItemShareRunnable implements Runnable {

    final DetailActionClickListener listener;

    DiscussItemShareRunnable(DetailActionClickListener detailactionclicklistener) {
        super();
        listener = detailactionclicklistener;
    }

    @Override
    public void run() {
        listener.activity.shareDiscussItem();
    }
}
