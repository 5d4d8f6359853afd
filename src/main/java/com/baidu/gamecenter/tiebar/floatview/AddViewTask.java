/*
 * Posted to the main thread by FloatViewManager.show. It replaces any floating icon already shown
 * with a new FloatIconView built from the manager's current extras. The new icon is added as a
 * non-focusable system alert window docked near the top-right corner.
 */
package com.baidu.gamecenter.tiebar.floatview;

import android.view.Gravity;
import android.view.WindowManager;

class AddViewTask implements Runnable {

    /** FloatViewManager */
    final FloatViewManager manager;

    /**
     * 构造
     * 
     * @param manager FloatViewManager
     */
    AddViewTask(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // layoutParams is null after FloatViewManager.destroy, so a task that runs after destroy
        // does nothing.
        if (manager.layoutParams != null) {
            /** 每次都新建view */
            if (manager.floatView != null) {
                // Removing the old window first keeps a single icon on screen when show runs
                // repeatedly.
                manager.windowManager.removeView(manager.floatView);
                manager.floatView = null;
            }
            manager.floatView = new FloatIconView(manager.appContext, manager.extras);
            /** 设置窗口类型 */
            manager.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            manager.layoutParams.format = 1;
            /** 不获取焦点、可以不阻止后面事件 */
            manager.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            /** 设置默认停靠位置 */
            manager.layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // density is multiplied before truncating: density 2.75 gives x = 2 and y = 371.
            manager.layoutParams.x = (int) (manager.density * 1);
            manager.layoutParams.y = (int) (manager.density * 135);
            /** 设置图标大小 */
            manager.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            manager.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            /** 添加到窗口 */
            manager.windowManager.addView(manager.floatView, manager.layoutParams);
        }
    }
}
