/*
 * An IntentService that takes each incoming intent on its worker thread and acts on its action
 * string. Package add, remove and change broadcasts update the local app store and the desktop
 * shortcuts. Connectivity changes and the updater alarm schedule delayed update, app and package
 * checks. Push messages, push clicks, statistic requests and high-version notification clicks go
 * to their own handlers. onCreate builds one Handler and three Runnables per instance, and every
 * schedule method cancels a pending post of its Runnable before posting again, so repeated
 * triggers within the delay collapse into one run.
 */
package com.baidu.gamecenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamecenter.desktopshortcut.DesktopShortcutManager;
import com.baidu.gamecenter.desktopshortcut.RubbleLoader;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.myapp.helper.UpdateAlarmScheduler;
import com.baidu.gamecenter.push.CloudPushHandler;
import com.baidu.gamecenter.push.PushMessage;
import com.baidu.gamecenter.push.PushMessageParser;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvHandleService extends IntentService {
    private final static String TAG = RecvHandleService.class.getSimpleName();
    /**
     * Created in onCreate, which runs on the main thread, so the delayed tasks run on the main
     * looper rather than on the worker thread that calls onHandleIntent.
     */
    private Handler handler = null;
    Context context = null;
    /**
     * Holds the stored record of the last removed package while this service instance lives; the
     * next non-system ACTION_PACKAGE_ADDED reads and clears it.
     */
    private AppItem pendingApp = null;

    private Runnable appCheckTask = null;
    private Runnable packageChangeTask = null;
    private Runnable updateCheckTask = null;

    public RecvHandleService() {
        super(TAG);
    }

    /**
     * Cancelling before posting means two connectivity changes five seconds apart give a single
     * run 20 seconds after the second one.
     */
    private void scheduleUpdateCheck() {
        if (handler != null) {
            handler.removeCallbacks(updateCheckTask);
            handler.postDelayed(updateCheckTask, 20000);
        }
    }

    /**
     * Same cancel-then-post pattern, but the delay comes from the caller; a delay of 0 runs the
     * task as soon as the main looper is free.
     */
    private void scheduleAppCheck(long delay) {
        if (handler != null) {
            handler.removeCallbacks(appCheckTask);
            handler.postDelayed(appCheckTask, delay);
        }
    }

    private void handleStatistic(Intent intent){
        String key = intent.getStringExtra("statistic_key");
        String value = intent.getStringExtra("statistic_value");
        // A missing or empty value records the event under the key alone; otherwise the key and
        // value are recorded as a pair.
        if (TextUtils.isEmpty(value)) {
            StatisticProcessor.addEvent(getApplicationContext(), key);
        } else {
            StatisticProcessor.addEventValue(getApplicationContext(), key, value);
        }
    }

    /**
     * AppManager is built from the context field while the DAO calls use the parameter;
     * onHandleIntent passes that same field, so both use the application context.
     */
    private void handlePackageChange(Intent intent, Context context) {
        AppManager manager = AppManager.getInstance(this.context);
        boolean isUpdate = false;
        if (intent.getExtras()!=null) {
            isUpdate = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false);
        }
        // The stored record is read before anything is deleted and kept in pendingApp, so a later
        // add of the same package can reuse it.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String pkgName = intent.getData().getSchemeSpecificPart();
            pendingApp = LocalAppDao.getInstance(context).getAppByPackage(pkgName);
            // For a system app, a record that AppUtils still reports as installed is saved back in
            // place of the old one; if none is reported, the row is deleted as for any other app.
            if (pendingApp != null && pendingApp.isSys) {
                AppItem originApp = AppUtils.getInstalledApp(context, pkgName);
                if (originApp == null) {
                    LocalAppDao.getInstance(context).deleteApp(pkgName);
                } else {
                    //拷贝一份重新放进去
                    LocalAppDao.getInstance(context).saveApp(originApp);
                }
            } else {
                LocalAppDao.getInstance(context).deleteApp(pkgName);
            }
        }
        else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
            String pkgName = intent.getData().getSchemeSpecificPart();
        }
        else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // System apps are only saved. Non-system apps get an appId carried over from
            // pendingApp, an app type from AppManager's package map, and an APK md5, and are then
            // inserted or replaced.
            String pkgName = intent.getData().getSchemeSpecificPart();
            AppItem addedApp = AppUtils.getInstalledApp(context, pkgName);
            if (addedApp != null) {
                if (addedApp.isSys) {
                    LocalAppDao.getInstance(context).saveApp(addedApp);
                } else {
                    if (!isUpdate) {
                        AppItem fakeItem = new AppItem();
                        fakeItem.setPackageName(pkgName);
                        List<AppItem> removeFromBackground = new ArrayList<AppItem>();
                        removeFromBackground.add(fakeItem);
                    }
                    // Example: removing package X stores X's record with its appId, and the next
                    // add of X copies that appId. An add of any other package only clears
                    // pendingApp.
                    if (pendingApp != null && !TextUtils.isEmpty(pkgName) && pkgName.equals(pendingApp.getPackageName())) {
                        addedApp.appId = pendingApp.appId;
                        pendingApp = null;
                    } else {
                        pendingApp = null;
                    }
                    AppItem itemToInstalled = (AppItem) manager.getItemsByPackage().get(addedApp.getPackageName());
                    if (itemToInstalled != null) {
                        addedApp.setAppType(itemToInstalled.getAppTypeCode());
                    }
                    addedApp.loadApkMd5(context);
                    LocalAppDao.getInstance(context).insertOrReplaceApp(addedApp);

                    // An app with no type code, meaning no match in AppManager's map, is reported
                    // through uploadInstalledItem.
                    String investigateRelUrl = addedApp.getAppTypeCode();
                    if (TextUtils.isEmpty(investigateRelUrl)) {
                        manager.uploadInstalledItem(addedApp);
                    }
                }

                // Downloads are keyed by getKey(); a download entry for the just-installed key
                // that has not completed is removed from the manager.
                Map<String, AppItem> downloadedItems = manager.getDownloadingItems();
                String pkgname = addedApp.getKey();
                if (downloadedItems.containsKey(pkgname)) {
                    AppItem item = downloadedItems.get(pkgname);
                    if (!item.isCompleted()) {
                        manager.removeItem(item, true, true, false);
                    }
                }
            }
        }
        // Runs after every branch, including ACTION_PACKAGE_CHANGED and a system-app add.
        manager.refreshAll();
    }

    private void schedulePackageCheck(long delay) {
        // When background work is restricted, nothing is posted or cancelled, so a package check
        // posted earlier still runs.
        if (handler != null && !NetworkUtils.isBackgroundRestricted(context)) {
            handler.removeCallbacks(packageChangeTask);
            handler.postDelayed(packageChangeTask, delay);
        }
    }

    /**
     * Passes the bundle's URL, page type, title and referrer to openPage, then records one
     * statistic event.
     */
    private void handleHighVersionGoto(Intent intent) {
        Bundle bundle = intent.getBundleExtra("high_version_goto_bundle");
        String url = bundle.getString("goto_url");
        int pageType = bundle.getInt("page_type");
        String title = bundle.getString("goto_name");
        String refer = bundle.getString("fparm");
        AppUtils.openPage(context, url, pageType, title, refer, true);
        StatisticProcessor.addEventValue(getApplicationContext(), "013249", String.valueOf(4));
    }

    private void handlePushClick(Intent intent){
        PushMessage msg = (PushMessage) intent.getSerializableExtra("push_notifi_msg");
        // The event carrying the message id is recorded before the click is handled.
        StatisticProcessor.addEventValue(getApplicationContext(),
                "013208",
                String.valueOf(msg.id));
        msg.handleClick(getApplicationContext());
    }

    private void handlePushMessage(Intent intent){
        Bundle extras = intent.getExtras();
        // An intent without a "message" byte array does nothing; otherwise the bytes are decoded
        // as UTF-8 and passed on as JSON text.
        byte[] msgBuffer = extras.getByteArray("message");
        if (msgBuffer != null) {
            String msg;
            try {
                msg = new String(msgBuffer, "utf-8");
                handlePushJson(msg);
            } catch (UnsupportedEncodingException e) {
            }

        }
    }

    public void handlePushJson(String msgJson) {
        try {
            // 解析JSON
            JSONObject obj = new JSONObject(msgJson);
            // 取PUSH类型
            int type = obj.optInt("msgtype");

            // Only msgtype 1 goes to CloudPushHandler. Any other value, including 0 from optInt
            // when the field is missing, goes to PushMessageParser, and a null parse result drops
            // the message.
            switch (type) {
                case 1:
                    new CloudPushHandler(getApplicationContext())
                            .onPushMessage(obj);
                    break;
                default:
                    // 生成PUSH消息对象并处理
                    PushMessage pushMsg = PushMessageParser.parse(obj);
                    if (null == pushMsg) {
                        break;
                    }
                    pushMsg.showIfAllowed(getApplicationContext());
                    break;
            }
        } catch (JSONException e) {
            // Text that is not valid JSON is logged here and nothing else happens.
            LogUtil.error(TAG, "处理push消息异常：" + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each null check makes the field get built once per service instance; every task gets
        // this service as its argument.
        if (context == null) {
            context = getApplicationContext();
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (appCheckTask == null) {
            appCheckTask = new ServiceStatisticsTask(this);
        }
        if (packageChangeTask == null) {
            packageChangeTask = new ServiceBackgroundTask(this);
        }
        if (updateCheckTask == null) {
            updateCheckTask = new ServiceShortcutTask(this);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or one with an empty action is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals("com.baidu.gamecenter.action.APPCHECKBYLAUNCH")) {
            // A pending delayed app check is cancelled because a refresh starts right here.
            if (handler != null && appCheckTask != null) {
                handler.removeCallbacks(appCheckTask);
            }
            boolean appManagerFlag = intent.getBooleanExtra("isFromAppmanger", false);
            AppUpdater updater = AppUpdater.getInstance(context);
            // The second startRefresh flag is false only when the intent's extra says it came from
            // the app manager.
            if (appManagerFlag) {
                updater.startRefresh(true, false);
            } else {
                updater.startRefresh(true, true);
            }

            StatisticProcessor.addEventValue(context, "013225", intent.getAction() + ".isFromAppManager." + appManagerFlag);
            UpdateAlarmScheduler updateAlarmScheduler = new UpdateAlarmScheduler(context);
            updateAlarmScheduler.scheduleDaily();
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Always posts a package check 20 seconds out, subject to the background restriction.
            // The update and app checks run only on Wi-Fi and only once their own intervals have
            // passed.
            schedulePackageCheck(20 * 1000);
            long lastCheckTs = PrefUtils.getLastAppCheckTime(context);
            long curTs = System.currentTimeMillis();
            boolean connWifi = NetworkUtils.isWifiConnected(context);
            long lastUpdate = PrefUtils.getLastUpdateTime(context);

            // 60*60*24*1000 = 86,400,000 ms, one day; the long cast keeps the product in long
            // arithmetic.
            long latencyUpdate = (long) 60 * 60 * 24 * 1000;
            if ((curTs - lastUpdate) > (latencyUpdate) && connWifi) {
                scheduleUpdateCheck();
            }

            // 2*60*60*24*1000 = 172,800,000 ms, two days between app checks.
            long latency = (long) 2 * 60 * 60 * 24 * 1000;
            if ((curTs - lastCheckTs) > latency && connWifi) {
                // Reached only when connWifi is true, so the channel becomes the connectivity
                // action followed by ".iswifi.true".
                IdentityManager.getInstance(context).setChannel(intent.getAction() + ".iswifi." + connWifi);
                scheduleAppCheck(20 * 1000);
            }

        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Broadcasts about this app's own package are ignored. Anything thrown by
            // handlePackageChange is caught, so the scheduling below still runs.
            if (!context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
                try {
                    handlePackageChange(intent, context);
                } catch (Throwable t) {
                }
                boolean isUpdate = false;
                if (intent.getExtras() != null) {
                    isUpdate = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false);
                }
                // A removal with EXTRA_REPLACING set is part of an update and schedules nothing;
                // the matching ADDED broadcast triggers the checks instead.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && isUpdate) {
                } else {
                    // Package and app checks are both posted one minute out, and then the shortcut
                    // manager is told of the add or removal if shortcuts are enabled.
                    schedulePackageCheck(60 * 1000);
                    IdentityManager.getInstance(context).setChannel(intent.getAction());
                    scheduleAppCheck(60 * 1000);
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        if (ConfigManager.getInstance(context).isShortcutEnabled()) {
                            DesktopShortcutManager.getInstance(context).onAppChanged(true, intent.getData().getSchemeSpecificPart());
                        }
                    }
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        if (ConfigManager.getInstance(context).isShortcutEnabled()) {
                            DesktopShortcutManager.getInstance(context).onAppChanged(false, intent.getData().getSchemeSpecificPart());
                        }
                    }
                }
            }
        }
        else if (intent.getAction().equals("com.baidu.gamecenter.APP_UPDATER_ALARM_ACTION")) {
            IdentityManager.getInstance(context).setChannel(intent.getAction());
            // Delay 0: the alarm asks for the app check right away, and RubbleLoader loads only
            // once a shortcut has been created.
            scheduleAppCheck(0 * 1000);
            if (PrefUtils.isShortcutCreated(context)) {
                new RubbleLoader(context).load();
            }
        }
        //百度push
        else if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            handlePushMessage(intent);
        }
        else if (intent.getAction().equals("push_notifi_click")) {
            handlePushClick(intent);
        }
        //统计服务
        else if (intent.getAction().equals(" com.baidu.gamecenter.statistic.action")) {
            handleStatistic(intent);
        }
        //高版本通知
        else if (intent.getAction().equals("high_version_push_notifi_click")) {
            handleHighVersionGoto(intent);
        }
    }
}
