/*
 * Hosts the floating icon feature while the service is started. Creation starts the manager's
 * top-activity monitor, and each start command passes the intent's extras to the manager.
 * Destruction tears the manager down.
 */
package com.baidu.gamecenter.tiebar.floatview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.gamecenter.logging.LogUtil;

public class TiebarFloatViewService extends Service {

    /**
     * tag
     */
    private static final String TAG = TiebarFloatViewService.class.getSimpleName();

    /**
     * FloatViewManager引用
     */
    private FloatViewManager floatViewManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatViewManager = FloatViewManager.getInstance(getApplicationContext());
        LogUtil.debug(TAG, "service create....");
        /** 开始监听Activity切换 */
        floatViewManager.startMonitor();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "destroy....");
        floatViewManager.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /** 设置参数 */
        floatViewManager.setExtras(intent.getExtras());
        // With START_REDELIVER_INTENT, the system redelivers the last intent after killing the
        // service, so the extras are set again on restart.
        return Service.START_REDELIVER_INTENT;
    }
}
