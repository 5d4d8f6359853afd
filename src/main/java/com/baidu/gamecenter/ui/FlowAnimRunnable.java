/*
 * Advances a looping upward animation on an UploadStateImageView while its state is 1. Each run
 * moves progressY up by borderWidth, wraps it to the bottom of bounds once the idle rectangle has
 * fully passed the top, then redraws and reposts updateRunnable after frameDelay.
 */
package com.baidu.gamecenter.ui;

class FlowAnimRunnable implements Runnable {
    /**
     * 内部的UploadStateImageView对象视图
     */
    final UploadStateImageView view;

    /**
     * 构造函数，初始化视图
     *
     * @param view 视图对象引用
     */
    FlowAnimRunnable(UploadStateImageView view) {
        this.view = view;
    }

    /**
     * 后台运行动画事件
     */
    @Override
    public void run() {
        // 通过线程产生动画效果
        if (view.state == 1) {
            view.progressY = view.progressY - view.borderWidth;

            // 当进度条 y 轴坐标到达边框上沿，置为边框底沿
            if (view.progressY + view.idleRect.height() < view.bounds.top) {
                view.progressY = (int)view.bounds.bottom;
            }

            // 每次改变都 重画并设下一次改变
            view.postInvalidate();
            // Any other state ends the loop, because nothing reposts the runnable.
            view.postDelayed(view.updateRunnable, view.frameDelay);
        }
    }
}
