/*
 * Runs on the main thread from FloatViewManager.hide and removes the icon window if one is shown;
 * the null check makes repeated hides harmless.
 */
package com.baidu.gamecenter.tiebar.floatview;

class RemoveViewTask implements Runnable {

    /** FloatViewManager */
    final FloatViewManager manager;

    /**
     * 构造
     * 
     * @param manager FloatViewManager
     */
    RemoveViewTask(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.floatView != null) {
            /** 移除浮层窗口 */
            manager.windowManager.removeView(manager.floatView);
            manager.floatView = null;
        }
    }
}
