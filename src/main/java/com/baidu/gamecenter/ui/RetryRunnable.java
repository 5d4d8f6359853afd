/*
 * Runs the TitleBar's retryAction when posted, and does nothing if the bar has no retry action
 * set.
 */
package com.baidu.gamecenter.ui;

class RetryRunnable implements Runnable {
    /**
     * TitleBar对象的引用
     */
    final TitleBar bar;

    /**
     * 构造函数，接受TitleBar参数
     *
     * @param bar TitleBar对象的引用
     */
    RetryRunnable(TitleBar bar) {
        this.bar = bar;
    }

    /**
     * 触发重试动作
     */
    @Override
    public void run() {
        if (bar.retryAction != null) bar.retryAction.onRetry();
    }
}
