/*
 * Polling task that reads the top task on each run. It shows the floating icon while the top
 * activity is one of the two listed activity classes and hides it otherwise. It then reposts
 * itself one second later.
 */
package com.baidu.gamecenter.tiebar.floatview;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.NetworkUtils;

public class TopActivityChecker implements Runnable {

    /**应用Context*/
    private Context context;

    /** TAG */
    private static final String TAG = TopActivityChecker.class.getSimpleName();

    /** 构造 */
    public TopActivityChecker(Context context) {
        this.context = context;
    }

    /** 检查顶部Activity */
    private void checkTopActivity(Context context) {
        ActivityManager.RunningTaskInfo task = NetworkUtils.getTopTask(context);
        // If no top task or top activity is available, visibility is left unchanged for this poll.
        if (task != null && task.topActivity != null) {
            ComponentName topActivityName = task.topActivity;
            LogUtil.debug(TAG, "CurrentTask: " + topActivityName);
            /** 是否在贴吧 */
            boolean inTiebar = TextUtils.equals("com.baidu.tiebasdk.frs.FrsActivity",
                            topActivityName.getClassName())
                            || TextUtils.equals("com.baidu.tiebasdk.pb.NewPbActivity",
                                            topActivityName.getClassName());
            if (inTiebar) {
                // show is called only when the icon is not already visible, because each show
                // rebuilds the icon view and would otherwise recreate it every second.
                if(!FloatViewManager.getInstance(context).isVisible()) {
                    FloatViewManager.getInstance(context).show();
                }
            } else {
                // Called on every poll outside the listed activities; RemoveViewTask does nothing
                // when no icon is shown.
                FloatViewManager.getInstance(context).hide();
            }
        }
    }

    @Override
    public void run() {
        checkTopActivity(context);
        // Checks again a second later until FloatViewManager.stopMonitor cancels it.
        AsyncTaskBase.postDelayed(this, 1000L);
    } 
}
