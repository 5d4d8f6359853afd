/*
 * Application class that sets up process-wide services at start and offers static helpers that
 * reset or tear them down. onCreate looks up the current process name and runs its main setup only
 * in the process named after the package: preferences, a background init task, a battery receiver,
 * and a periodic update check delayed by 20 seconds. A one-shot latch makes awaitTabs block until
 * initTabs has parsed the cached tab data. clearAppState and killApp release shared singletons,
 * and killApp then ends the process.
 */
package com.baidu.gamecenter;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.gamecenter.discussArea.ReadRecordStore;
import com.baidu.gamecenter.downloads.DownloadReceiver;
import com.baidu.gamecenter.downloads.UpdateCallback;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.myapp.helper.BitmapCache;
import com.baidu.gamecenter.operate.OperateConfig;
import com.baidu.gamecenter.request.TabRequest;
import com.baidu.gamecenter.search.HotWordManager;
import com.baidu.gamecenter.statistic.showcount.ShowCountRecorder;
import com.baidu.gamecenter.statistic.showcount.ShowCountUploadManager;
import com.baidu.gamecenter.update.ShortcutInstaller;
import com.baidu.gamecenter.update.clientupdate.ClientUpdateManager;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.SessionTracker;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.ServiceSwitch;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;
import com.baidu.tiebasdk.TiebaSDK;

import java.util.concurrent.CountDownLatch;

public class GameCenter extends Application implements UpdateCallback {

    /**
     * Starts true, and clearAppState and killApp also set it to true. Only setInitialized can make
     * it false.
     */
    private static boolean sInitialized = true;
    private BroadcastReceiver batteryReceiver = null;

    /**
     * Releases statistics, configuration, caches and open activities while the process keeps
     * running. The hide broadcast is explicit: it names DownloadReceiver in this package.
     */
    public static void clearAppState(Context context) {
        ShowCountUploadManager.getInstance(context.getApplicationContext()).uploadIfDue(false);
        ShowCountRecorder.release();
        Intent intent = new Intent("com.baidu.gamecenter.intent.action.DOWNLOAD_HIDE");
        intent.setClassName(context.getPackageName(), DownloadReceiver.class.getName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        UrlConfig.reset();
        ConfigManager.clearAll();
        ServiceSwitch.reset();
        HotWordManager.resetInstance();
        BaseActivity.finishAll();
        IdentityManager.release(context);
        sInitialized = true;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(23353);
        PrefUtils.updatePrefs(context, null);
        ReadRecordStore.getInstance(context).saveReaded();
        OperateConfig.reset();
        FloatTipView.destroy();
        ImageLoadManager.shutdown();
    }

    public static void setInitialized(boolean flag) {
        sInitialized = flag;
    }

    /**
     * Clears AppManager and closes both databases before killing the process. If System.exit(0)
     * throws, System.exit(1) is tried, and any further exception is swallowed.
     */
    public static void killApp(Context context) {
        AppManager.getInstance(context).clearAll();
        AppManager.releaseInstance();
        AppDatabase.getInstance(context).closeDatabase();
        AppDatabase.resetInstance();
        AppStatusManager.getInstance(context).closeDatabase();
        ClientUpdateManager.release();
        BaseActivity.finishAll();
        SessionTracker.reset();
        sInitialized = true;
        android.os.Process.killProcess(android.os.Process.myPid());
        try {
            System.exit(0);
        } catch (Exception e) {
            try {
                System.exit(1);
            } catch (Exception e1) {
            }
        }

    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Captured once when the class loads, so it holds whichever default handler was installed at
     * that moment.
     */
    public static final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    public int activeCount = 0;
    public int retryCount = 0;
    public boolean updateChecked = false;

    /**
     * Scans the running processes for this pid and returns an empty string when none matches. With
     * an empty name, every process check in onCreate fails.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * TAB请求未结束时要等待其结束
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    private TabRequest mainTabs;

    /**
     * Counts the latch down after parsing. Because the count is 1, a second call only replaces
     * mainTabs and releases no new waiters.
     */
    final void initTabs() {
        mainTabs = new TabRequest(this);
        mainTabs.parseCachedFile("newalltab");
        initLatch.countDown();
    }

    /**
     * Blocks until initTabs has run once. An interrupt ends the wait early, and before initTabs
     * has run the result is then null.
     */
    public TabRequest awaitTabs() {
        try {
            initLatch.await();
        } catch (InterruptedException e) {
        }
        return mainTabs;
    }

    IClientUpdaterCallback clientUpdaterCallback = new GameCenterUpdateCallback(
            this);

    @Override
    public void checkClientUpdate() {
        if (AppManager.isInstanceCreated()) {
            AppManager.getInstance(this).initListener();
        } else {
            new Thread(new AppManagerLoadRunnable(this)).start();
        }
    }

    private Runnable periodicTask;

    @Override
    public void onCreate() {

        String processName = getProcessName(this);

        super.onCreate();

        // TiebaSDK is initialised both in the ":remote" process and in the main process.
        if (processName.endsWith(":remote") || processName.equalsIgnoreCase(getPackageName())) {
            TiebaSDK.init(this);
            TiebaSDK.setFrom("assdk");
        }
        if (getApplicationContext().getPackageName().equals(processName)) {
            PrefUtils.initPrefs(this);

            AsyncTaskBase.runOnWorker(new GameCenterInitRunnable(this));

            new ShortcutInstaller(this).checkVersion();

            batteryReceiver = new BatteryChangeReceiver(this);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            periodicTask = new AutoUpdateCheckRunnable(this);
            // The task is kept in a field so that onTerminate can remove it.
            AsyncTaskBase.runOnWorker(periodicTask, 20000L);

            PrefUtils.updatePrefs(getApplicationContext(), null);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AsyncTaskBase.removeTask(periodicTask);

        AppManager.getInstance(this).unregisterPackageReceiver();

        AppDatabase.getInstance(this).closeDatabase();

        BitmapCache.release();

        LoginManager.destroy();

        // The receiver is null unless onCreate ran in the main process.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

}
