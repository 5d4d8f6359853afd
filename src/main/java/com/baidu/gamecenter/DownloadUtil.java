/*
 * Static helpers that start app downloads and updates. Each path builds a DownloadRecord and
 * enqueues it in DownloadManager, stores an AppItem in AppDatabase, registers it with AppManager,
 * then queues a statistic URL through addStatisticUrl. The queue and its worker thread are shared
 * state: callers on any thread add URLs, and one DownloadStatisticThread at a time drains them.
 * Network helpers decide whether a download may go ahead and show toasts or a dialog.
 */
package com.baidu.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.uri.UriWrapper;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 下载控制
 */
public final class DownloadUtil {
    /**
     * Concurrent queue because callers on any thread add URLs while the worker thread polls them;
     * it is package-private so DownloadStatisticThread can read it.
     */
    static Queue<String> pendingUrls = new ConcurrentLinkedQueue<String>();

    /**
     * The most recently started worker; it is read and replaced only inside the block synchronized
     * on DownloadStatisticThread.class.
     */
    private static DownloadStatisticThread statisticThread = null;

    /**
     * With an empty version the name is returned untouched, with no punctuation replaced. Example:
     * "Game:Demo" and "1.2.3" give "Game_Demo_v_1_2_3".
     */
    private static String buildVersionedName(String sname, String version) {
        if (!TextUtils.isEmpty(version)) {
            String name = version.replaceAll("[.]", "_");
            // One character class of ASCII and full-width punctuation; every match becomes an
            // underscore.
            String pattern = "[()（）.,：:\\-|^$#_，。：=、/+《》<>*?？‘“”''\"\"]";
            sname = sname.replaceAll(pattern, "_");
            sname = sname + "_v_" + name;
        }
        return sname;
    }

    /**
     * The string resource must hold exactly one comma. "A,B" shows A and B on two lines; "A" or
     * "A,B,C" shows nothing.
     */
    public static void showTwoLineToast(Context context, int resId) {

        String prompt = context.getResources().getString(resId);
        String[] prompts = prompt.split(",");
        if (prompts.length == 2) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View twoLineToastView = inflater.inflate(
                    R.layout.show_two_line_toast_view, null);
            TextView one = (TextView) twoLineToastView
                    .findViewById(R.id.one_line_text);
            TextView two = (TextView) twoLineToastView
                    .findViewById(R.id.two_line_text);
            one.setText(prompts[0]);
            two.setText(prompts[1]);
            Toast twoLineToast = new Toast(context);
            twoLineToast.setView(twoLineToastView);
            twoLineToast.setDuration(Toast.LENGTH_LONG);
            twoLineToast.show();
        }
    }

    /**
     * 将"添加下载"事件统计上报。
     */
    public static void startDownload(final Context context, AppInfo appInfo) {

        // Flow: validate input, stop if already downloading, apply any URL override, enqueue,
        // build and store the AppItem, copy the installed copy's signature, register it, post the
        // WAITING notice, then report.
        if (appInfo == null || context == null) {
            LogUtil.error("DownloadUtil", "download 参数错误。");
            return;
        }

        // Only http or https URLs pass; see isHttpUrl.
        if (!isHttpUrl(appInfo.getDownloadUrl())) {
            LogUtil.error("DownloadUtil", "download 参数错误。");
            return;
        }

        // The lookup key is the install state value, the same value stored in entry.key below. A
        // non-null result returns before anything is enqueued or reported.
        AppItem app = AppManager.getInstance(context).getDownloadingItem(
                appInfo.getInstallState());
        if (app != null) {
            // already downloading
            return;
        }

        // The override is written back into appInfo, so entry.url and appItem.name below both get
        // the overridden URL.
        if (!TextUtils.isEmpty(ConfigStore.getDownloadOverride())) {
            // sed'ed url
            appInfo.setDownloadUrl(ConfigStore.getDownloadOverride());
        }

        DownloadRecord entry = new DownloadRecord();
        entry.url = appInfo.getDownloadUrl();
        entry.mimeType = "application/vnd.android.package-archive";
        String name = buildVersionedName(appInfo.getSname(), appInfo.getVersionName());
        entry.fileName = name;
        entry.key = appInfo.getInstallState();

        // The id returned here is stored as appItem.downloadId.
        long downloadId = DownloadManager.getInstance(context).enqueue(entry);

        AppDatabase db = AppDatabase.getInstance(context);
        // An item already registered under this package and version-code key is reused, so its
        // other fields survive; otherwise a fresh item is made.
        String appKey = AppUtils.makeAppKey(appInfo.getPackageName(),
                appInfo.getVersionCode());
        AppItem appItem = (AppItem) AppManager.getInstance(context).getDownloadingItems()
                .get(appKey);
        if (appItem == null) {
            appItem = new AppItem();
        }
        appItem.setPackageName(appInfo.getPackageName());
        // appId is 2 on this path; the update paths set 5.
        appItem.appId = 2;
        appItem.setAppName(appInfo.getSname());
        appItem.priority = 1;
        appItem.downloadId = downloadId;
        appItem.versionName = appInfo.getVersionName();
        appItem.icon = appInfo.getIconUrl();
        appItem.versionCode = appInfo.getVersionCode();
        // The packageName field gets the tj value, separate from the package set through
        // setPackageName. The update paths append this field to their statistic URLs.
        appItem.packageName = appInfo.getTj();
        appItem.setSignMd5(appInfo.getSignMd5());
        // The name field carries the download URL; enqueueDownload reads app.name as the URL for
        // non-patch downloads.
        appItem.name = appInfo.getDownloadUrl();
        LaunchSource extraInfo = appInfo.getExtraInfo();
        String briefText = appInfo.getBriefText();
        appItem.addDownloadType(extraInfo, briefText);

        // The key uses the version code just copied from appInfo, so it equals appKey above.
        appItem.setKey(AppUtils.makeAppKey(appInfo.getPackageName(),
                appItem.versionCode));

        db.insertApp(appItem);
        String key = appItem.getKey();

        appItem.paused = true;
        // The first installed item with the same package supplies serverSignMd5; when none
        // matches, the field keeps its previous value.
        for (AppItem app_tmp : (Collection<AppItem>) AppManager.getInstance(context)
                .getInstalledItems().values()) {
            if (app_tmp.getPackageName().equals(appItem.getPackageName())) {
                if (TextUtils.isEmpty(app_tmp.getSignMd5(context))) {
                    app_tmp.setSignMd5(app_tmp.getSignMd5(context));
                }
                appItem.serverSignMd5 = app_tmp.getSignMd5(context);
                break;
            }

        }

        appItem.setApkSizeText(appInfo.getSize());

        // The WAITING state is posted to the main looper, so listeners are notified on the UI
        // thread after this call returns.
        AppManager.getInstance(context).addDownloadingItem(appItem);
        // notify the adapter that his item is at WAITING state.
        new Handler(context.getMainLooper()).post(new WaitingDownloadRunnable(context, key));

        // App详情上报地址
        String detailUrl = UrlConfig.getInstance(context)
                .getWebDownloadUrl();
        // A report is queued only if tj or the from parameter is non-empty. Example: tj "abc" with
        // no from value gives base URL + "abc"; with both empty, nothing is queued.
        boolean reportTj = false;
        if (!TextUtils.isEmpty(appInfo.getTj())) {
            detailUrl += appInfo.getTj();
            reportTj = true;
        }
        if (!TextUtils.isEmpty(appInfo.getFromParam())) {
            detailUrl += "&f=" + appInfo.getFromParam();
            reportTj = true;
        }
        // 上报
        if (reportTj) {
            addStatisticUrl(context, detailUrl);
        }
    }

    /**
     * Starts the download of an item that has none yet; startDownload reports the detail URL.
     */
    public static void startUpdate(Context context, AppItem appItem) {
        // Going through startDownload means the same duplicate check, URL check and reporting
        // apply to updates.
        startDownload(context, AppUtils.toAppDetail(context, appItem));
    }

    public static void changeSilentToNormalUpdate(Context context, AppItem app,
                                                  String fromPage) {
        if (app == null || context == null) {
            LogUtil.error("DownloadUtil", "download 参数错误。");
            return;
        }
        // When AppManager resumes an existing silent download for this key, the item is only
        // re-registered, with no new enqueue and no statistic report.
        if (AppManager.getInstance(context).resumeSilentDownload(app.getKey())) {
            LogUtil.debug("DownloadUtil", "是静默下载  changeSilentDownloadIntoNormalUpdate name = "+app.getAppName(context)) ;
            AppManager.getInstance(context).addDownloadingItem(app);
        } else {
            app.paused = true;
            // enqueueDownload returns -1 on a non-http URL, and that -1 is stored as downloadId
            // while the rest of the setup continues.
            long downloadId = enqueueDownload(context, app);
            AppDatabase db = AppDatabase.getInstance(context);

            app.downloadId = downloadId;
            app.priority = 1;
            app.appId = 5;
            app.downloadedSizeText = "0";
            app.progress = 0;
            // UPDATE is always added, the others by flag; a silent update with a patch gets
            // UPDATE, SILENTUPDATE and SMARTUPDATE.
            app.addDownloadType(LaunchSource.UPDATE, "");
            if (app.isSilentUpdate()) {
                app.addDownloadType(LaunchSource.SILENTUPDATE, "");
            }
            if (app.isPatchAvailable()) {
                app.addDownloadType(LaunchSource.SMARTUPDATE, "");
            }
            if (app.isPacking()) {
                app.addDownloadType(LaunchSource.RECOMMENDUPDATE, "");
            }
            db.updateApp(app);

            AppManager.getInstance(context).addDownloadingItem(app);
            String detailUrl = null;
            // Patch downloads report to the smart-update base URL; full packages report to the
            // web-update base.
            if (app.isPatchAvailable()) {
                detailUrl = UrlConfig.getInstance(context)
                        .getSmartUpdateDownloadUrl();
            } else {
                detailUrl = UrlConfig.getInstance(context)
                        .getWebUpdateDownloadUrl();
            }

            // For items built by startDownload this field holds the tj value.
            if (!TextUtils.isEmpty(app.packageName)) {
                detailUrl += app.packageName;
            }
            if (!TextUtils.isEmpty(fromPage)) {
                UriWrapper uw = new UriWrapper(detailUrl);
                uw.addParam("f", fromPage);
                detailUrl = uw.toString();
            }
            addStatisticUrl(context, detailUrl);
            if (app.isPatchAvailable()) {
                // Saved bytes are full size minus patch size: a 50,000,000-byte package with an
                // 8,000,000-byte patch records 42,000,000.
                PrefUtils.recordSavedBytes(context, app.getNewPackageSize() - app.getPatchSize());
            }
        }
    }

    public static void addStatisticUrl(Context context, String url) {
        // Null or empty URLs are ignored, and no worker is started for them.
        if (!TextUtils.isEmpty(url)) {
            url = DeviceInfo.getInstance(context).appendParams(url);
            pendingUrls.add(url);

            // start up the worker thread if needed
            synchronized (DownloadStatisticThread.class) {
                if (statisticThread == null || !statisticThread.isAlive()) {
                    if (!pendingUrls.isEmpty()) {
                        statisticThread = new DownloadStatisticThread(context);
                        statisticThread.start();
                    }
                }
            }
        }
    }

    public static boolean checkNetworkAndWarn(Context context) {
        // Returns false only when wifi-only mode is on and the device is connected over a non-wifi
        // network. With no connection it returns true in both modes.
        boolean result = true;
        if (!PrefUtils.isWifiOnly(context.getApplicationContext())) {
            if (NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                if (!NetworkUtils.isWifiConnected(context.getApplicationContext())) {
                    // The mobile-network toast shows once; the loading flag set right after
                    // suppresses it on later calls until something clears it.
                    if (!IdentityManager.getInstance(context).isLoading()) {
                        Toast.makeText(context.getApplicationContext(),
                                R.string.on_the_2g_3g_network, Toast.LENGTH_LONG)
                                .show();
                        IdentityManager.getInstance(context).setLoading(true);
                    }
                }
            }
        } else {
            if (NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                if (!NetworkUtils.isWifiConnected(context.getApplicationContext())) {
                    showTwoLineToast(context,
                            R.string.open_wifi_only_and_no_network_wifi);
                    result = false;
                }
            }
        }
        return result;
    }

    public static boolean isHttpUri(Uri uri) {
        // The scheme is compared exactly, so "http" and "https" pass and an uppercase "HTTP" does
        // not.
        return uri != null && (TextUtils.equals(uri.getScheme(), "http")
                || TextUtils.equals(uri.getScheme(), "https"));
    }

    public static boolean isHttpUrl(String url) {
        // A null URL is false; any other string is parsed and checked by scheme.
        return url == null ? false : isHttpUri(Uri.parse(url));
    }

    /**
     * Picks the patch URL when a patch is available, otherwise app.name. A non-http URL returns -1
     * without enqueuing.
     */
    private static long enqueueDownload(Context context, AppItem app) {
        DownloadRecord entry = new DownloadRecord();
        if (app.isPatchAvailable()) {
            if (!isHttpUrl(app.getPatchDownloadPath())) {
                LogUtil.error("DownloadUtil", "下载参数错误");
                return -1;
            }
            entry.url = app.getPatchDownloadPath();
        } else {
            if (!isHttpUrl(app.name)) {
                LogUtil.error("DownloadUtil", "下载参数错误");
                return -1;
            }
            entry.url = app.name;
        }

        if (app.isSilentUpdate()) {
            // Silent updates get priority 2; other records keep the DownloadRecord default.
            entry.priority = 2;
        }
        if (app.isPatchAvailable()) {
            entry.mimeType = "application/com.baidu.gamecenter.patch";
            entry.fileName = buildVersionedName(app.getAppName(context), app.newVersionName);
        } else {
            entry.mimeType = "application/vnd.android.package-archive";
            entry.fileName = buildVersionedName(app.getAppName(context), app.newVersionName);
        }
        // The record key is the app key, unlike startDownload, which keys by install state.
        entry.key = app.getKey();

        return DownloadManager.getInstance(context).enqueue(entry);

    }

    public static void checkWifiDownload(Context context) {

        // Acts only with pending downloads on a connected, non-wifi network; in every other case
        // it does nothing.
        boolean hasPending = DownloadManager.getInstance(context.getApplicationContext())
                .hasPendingDownloads();
        if (hasPending
                && NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
            if (!NetworkUtils.isWifiConnected(context.getApplicationContext())) {
                // jump to download warning dialog
                if (PrefUtils.isWifiOnly(context.getApplicationContext())) {
                    // In wifi-only mode all downloads are paused and the user is told; otherwise
                    // the dialog activity asks what to do.
                    AppManager.getInstance(context.getApplicationContext()).pauseAllDownloads();
                    Toast.makeText(context.getApplicationContext(),
                            R.string.wifi_only_and_no_network_wifi,
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(context,
                            WifiDownLoadDialogActivity.class);
                    // NEW_TASK is set because the context passed in may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Same setup as the enqueue branch of changeSilentToNormalUpdate, but it tries no resume, uses
     * updateExistingApp and does not register the item with AppManager.
     */
    public static void updateSilentDownload(Context context, AppItem app,
                                            String fromPage) {
        if (app == null || context == null) {
            LogUtil.error("DownloadUtil", "download 参数错误。");
            return;
        }
        app.paused = true;
        // Stores -1 when the URL fails the scheme check.
        app.downloadId = enqueueDownload(context, app);
        app.priority = 1;
        app.appId = 5;
        app.downloadedSizeText = "0";
        app.progress = 0;
        app.addDownloadType(LaunchSource.UPDATE, "");
        if (app.isSilentUpdate()) {
            app.addDownloadType(LaunchSource.SILENTUPDATE, "");
        }
        if (app.isPatchAvailable()) {
            app.addDownloadType(LaunchSource.SMARTUPDATE, "");
        }
        if (app.isPacking()) {
            app.addDownloadType(LaunchSource.RECOMMENDUPDATE, "");
        }
        AppDatabase.getInstance(context).updateExistingApp(app);
        String detailUrl = null;
        if (app.isPatchAvailable()) {
            detailUrl = UrlConfig.getInstance(context)
                    .getSmartUpdateDownloadUrl();
        } else {
            detailUrl = UrlConfig.getInstance(context)
                    .getWebUpdateDownloadUrl();
        }

        if (!TextUtils.isEmpty(app.packageName)) {
            detailUrl += app.packageName;
        }
        if (!TextUtils.isEmpty(fromPage)) {
            UriWrapper uw = new UriWrapper(detailUrl);
            uw.addParam("f", fromPage);
            detailUrl = uw.toString();
        }
        addStatisticUrl(context, detailUrl);
        if (app.isPatchAvailable()) {
            PrefUtils.recordSavedBytes(context, app.getNewPackageSize() - app.getPatchSize());
        }
        LogUtil.debug(AppManager.TAG, "updateSilentDownload  finish");
    }


}
