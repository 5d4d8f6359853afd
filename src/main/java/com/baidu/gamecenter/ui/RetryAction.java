package com.baidu.gamecenter.ui;

/**
 * 重试操作接口文件
 *
 */
public interface RetryAction {
    /**
     * 重试操作的接口实现方法，必须在子类中重写
     */
    void onRetry();
}
