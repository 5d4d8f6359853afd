/*
 * Keeps one process-wide, in-memory picture of the device's apps: installed packages, pending
 * updates, ignored updates, active and background ("silent") downloads, and a recency-sorted store
 * that mirrors them all for display. The constructor registers one receiver for package, custom,
 * external-storage and screen broadcasts, then loadAll fills the maps from the package manager and
 * local databases. Receiver and download callbacks come in through the static dispatch methods.
 * Those methods change the shared maps and then tell weakly held DownloadListeners and strongly
 * held SettingsListeners. Most maps are keyed by an item's getKey value, which the package scan
 * builds from package name plus version code; mItemsByPackage and mCategoryStore are keyed by
 * package name.
 */
package com.baidu.gamecenter.myapp;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.SilentInstallActivity;
import com.baidu.gamecenter.SilentUpdateFinishDialogActivity;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.StorageUtils;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.data.TiebaInfo;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.myapp.db.WaitingListStore;
import com.baidu.gamecenter.myapp.helper.UpdateReceiver;
import com.baidu.gamecenter.myapp.store.AppComparator;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.IndexSortedStore;
import com.baidu.gamecenter.myapp.store.RecencySortedStore;
import com.baidu.gamecenter.request.AppBriefInfoRequest;
import com.baidu.gamecenter.statistic.download.DownloadDao;
import com.baidu.gamecenter.statistic.download.DownloadHistory;
import com.baidu.gamecenter.statistic.download.DownloadStatistics;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.ConfigManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Obtain it through getInstance. The constructor is private and has side effects: it registers the
 * receiver and reads several databases. A second instance would register the same broadcasts again
 * and build a separate, diverging copy of every map.
 */
public final class AppManager {

    // 下载管理器
    private final DownloadManager mDownloadManager;

    public static final String TAG = AppManager.class.getSimpleName();

    // 单例模式实例.
    private static AppManager sInstance = null;

    /**
     * A single shared instance created when the class loads and handed out unchanged by getHelper.
     */
    private static SwitchFlag sHelper = new SwitchFlag();

    // 等待更新列表
    HashMap mWaitingItems = null;
    // 忽略更新
    private HashMap mIgnoredItems = null;

    /**
     * Keyed by package name, not app key. It is filled lazily from mHistoryDb by
     * loadDownloadStates whenever it is empty, so an empty store is reloaded on the next query.
     */
    private IndexSortedStore mCategoryStore = null;

    /**
     * Every item that has a download in any state (running, paused, failed, finished, installing),
     * keyed by app key. When it becomes empty, the download title row is dropped from mItemStore.
     */
    ConcurrentHashMap mDownloadingItems = null;
    /**
     * Installed apps keyed by app key. Many lookups here scan its values linearly by package name,
     * because the key also contains the version.
     */
    ConcurrentHashMap mInstalledItems = null;
    /**
     * Installed apps keyed by package name. refreshInstalled always adds this app's own item here,
     * so lookups by the own package name succeed.
     */
    private ConcurrentHashMap mItemsByPackage = null;

    /**
     * The queue that processSilentQueue consumes one entry at a time. Its contents are mirrored in
     * WaitingListStore, so every put or remove here is paired with insertAll or removeApp there to
     * survive restarts. Being a HashMap, its "first" entry follows hash order, not insertion
     * order.
     */
    private HashMap mSilentDownloadItems = null;
    private HashMap mCache = null;

    /**
     * The application context, taken in the constructor, so this long-lived singleton never holds
     * an Activity.
     */
    Context mContext = null;

    /**
     * Database of update and download records. Items are written back here after nearly every
     * state change, so a restart restores what the maps held.
     */
    AppDatabase mItemDb = null;

    /**
     * Source of the records loaded into mCategoryStore.
     */
    private FavoritesDao mHistoryDb = null;

    private String mPendingFilter;

    /**
     * Created at most once by initListener and registered with mDownloadManager. Null means
     * download callbacks are not wired up yet.
     */
    private DownloadStateChangeListener mDownloadListener = null;

    /**
     * Holds WeakReferences, so screens that never unregister can still be collected. Dead
     * references are pruned while notifying. Every access synchronizes on the list itself.
     */
    private List mWeakListeners = null;

    /**
     * Holds strong references without synchronization. Entries stay until removeAppListener or
     * clearAppListeners, and a listener added twice is called twice.
     */
    private ArrayList mAppListeners = null;

    /**
     * Registered four times with different filters. Because Context.unregisterReceiver drops every
     * filter of a receiver, the single call in unregisterPackageReceiver undoes all four
     * registrations.
     */
    private AppManagerReceiver mPackageReceiver = null;

    private boolean mEnabled = false;

    private final Object mLock = new Object();

    /**
     * The waiting item most recently removed by handlePackageRemoved. It is reset to null when
     * that item had no finished download.
     */
    private AppItem mRemovedItem = null;// 删除的item

    /**
     * Non-null only while handlePackageRemoved notifies listeners, so they can read the removed
     * item through getUninstallingItem after its key is gone from the maps.
     */
    private AppItem mUninstallingItem = null;
    private AppItem mSelfItem = null;
    /**
     * Filled once from AppUtils.getThirdPartyApps and reused afterwards, so later installs do not
     * appear here until the field is cleared.
     */
    private List mInstalledPackages = null;

    /**
     * Silent downloads that are running or paused, keyed by app key. checkSilentUpdateList
     * restarts the paused ones, and resumeSilentDownload moves an entry from here into the visible
     * download maps.
     */
    ConcurrentHashMap mSilentDownloads = null;
    /**
     * App key to APK path for each silent install that has started but not yet reported success or
     * failure. clearAll uses its keys to cancel the matching notifications.
     */
    private HashMap mSilentInstallPaths = new HashMap();
    private int mPendingUpdateCount = 0;
    private long mPendingUpdateSize = 0;
    private boolean mHasSilentDownload = false;

    // 屏幕关闭后延时执行的任务，在PackageReceiver中投递
    Runnable mScreenOffTask = new ManagerTask(this);

    /**
     * Bound to the main looper. onItemClick posts what=1000 messages carrying an AppItem to it.
     */
    Handler mHandler;

    /**
     * The combined, sorted view shown to the user. It holds real items plus synthetic title rows
     * under the keys "download_category_title_key" and "ignore_category_titl_key", so code that
     * walks it must expect those rows.
     */
    RecencySortedStore mItemStore;

    /**
     * Read and set only inside the synchronized scheduleDelayedCheck, which keeps repeated calls
     * from stacking timers while it stays true.
     */
    boolean mCheckScheduled;

    @TargetApi(8)
    private AppManager(Context context) {
        mContext = context.getApplicationContext();
        mWaitingItems = new HashMap();
        mSilentDownloads = new ConcurrentHashMap();
        mDownloadingItems = new ConcurrentHashMap();
        mInstalledItems = new ConcurrentHashMap();
        mItemsByPackage = new ConcurrentHashMap();
        mCategoryStore = new IndexSortedStore(new ConcurrentStore());
        mCache = new HashMap();
        mWeakListeners = new ArrayList();
        mAppListeners = new ArrayList();
        mIgnoredItems = new HashMap();
        mSilentDownloadItems = new HashMap();
        if (mItemStore == null) {
            mItemStore = new RecencySortedStore(new ConcurrentStore());
        }
        mDownloadManager = DownloadManager.getInstance(mContext);
        mItemDb = AppDatabase.getInstance(mContext);
        mHistoryDb = FavoritesDao.getInstance(mContext);
        // Messages posted to mHandler are handled on the main thread, whichever thread sends them.
        mHandler = new MessageHandler(this, mContext.getMainLooper());
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI as data. An IntentFilter that declares actions
        // but no data scheme does not match intents that have data, so without this line none of
        // the four actions would arrive.
        packageFilter.addDataScheme("package");
        // These broadcasts carry app key, name, path and return-code extras, which
        // handleSilentInstall and handleRootResult read.
        IntentFilter customFilter = new IntentFilter();
        customFilter.addAction("com.baidu.gamecenter.action.REFRESH");
        customFilter.addAction("com.baidu.gamecenter.action.REFRESHCOLLECTION");
        customFilter.addAction("com.baidu.gamecenter.action.SILENTINSTALLSTART");
        customFilter.addAction("com.baidu.gamecenter.action.SILENTINSTALLFAILED");
        customFilter.addAction("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS");
        customFilter.addAction("com.baidu.gamecenter.action.ROOTREQUESTFAILED");
        customFilter.addAction("com.baidu.gamecenter.action.ROOTREQUESTSUCCESS");
        // handlePackageChanged reads EXTRA_CHANGED_PACKAGE_LIST, the extra that these broadcasts
        // carry.
        IntentFilter externalFilter = new IntentFilter();
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        stateFilter.addAction(Intent.ACTION_SCREEN_ON);
        stateFilter.addAction(Intent.ACTION_USER_PRESENT);
        mPackageReceiver = new AppManagerReceiver(this);
        mContext.registerReceiver(mPackageReceiver, packageFilter);
        // The app's own actions are not exported, so other apps cannot send them.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mPackageReceiver, customFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mPackageReceiver, customFilter);
        }
        mContext.registerReceiver(mPackageReceiver, externalFilter);
        mContext.registerReceiver(mPackageReceiver, stateFilter);
        loadAll();
    }

    public static SwitchFlag getHelper() {
        return sHelper;
    }

    /**
     * Fills the in-memory silent queue from WaitingListStore only when the queue is empty, so
     * entries already in memory are never overwritten. A persisted non-update entry whose key is
     * already installed is stale and is deleted from the store instead. It relies on
     * mInstalledItems being filled first.
     */
    private void loadSilentItems() {
        if (mSilentDownloadItems == null || mSilentDownloadItems.size() <= 0) {
            Map items = WaitingListStore.getInstance(mContext).loadAll();
            Iterator iterator = items.values().iterator();
            while (iterator.hasNext()) {
                AppItem appItem = (AppItem) iterator.next();
                if (mInstalledItems.containsKey(appItem.getKey()) && !appItem.isUpdate()) {
                    WaitingListStore.getInstance(mContext).removeApp(appItem);
                } else {
                    mSilentDownloadItems.put(appItem.getKey(), appItem);
                }
            }
        }
    }

    /**
     * refreshInstalled runs first because every later step compares records against
     * mInstalledItems. restoreDownloads comes after loadDownloadingItems because it reads and
     * extends mWaitingItems. The DbSyncTask is scheduled one second later, only when the local app
     * database is not ready yet.
     */
    private void loadAll() {
        refreshInstalled();
        loadDownloadingItems();
        restoreDownloads();
        loadIgnored();
        loadSilentDownloads();
        if (!PrefUtils.isLocalAppDbReady(mContext)) {
            new Timer().schedule(new DbSyncTask(this), 1000L);
        }
    }

    /**
     * A chain of gates; the first one that fails returns false: server config, the user's
     * auto-update preference, allowed network type, connectivity, then storage. After those, the
     * result depends only on the application's counters.
     */
    private boolean canSilentUpdate() {
        if (!ConfigManager.getInstance(mContext).isSilentUpdateEnabled()) {
            return false;
        }
        // 不允许自动下载，直接返回
        if (!PrefUtils.isAutoUpdate(mContext)) {
            return false;
        }
        // 网络不允许
        if (!NetworkUtils.isNetworkAllowed(mContext)) {
            return false;
        }
        // 当前没有网络，直接返回
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            return false;
        }
        // 存储不可用
        if (!StorageUtils.isStorageAvailable()) {
            return false;
        }
        // Despite its name, screenOn is true when activeCount is above 30 or retryCount equals 2.
        // Example: activeCount 10 and retryCount 0 gives false; activeCount 31 gives true whatever
        // retryCount is.
        boolean screenOn = true;
        if (((GameCenter) mContext.getApplicationContext()).activeCount <= 30
            && ((GameCenter) mContext.getApplicationContext()).retryCount != 2) {
            screenOn = false;
        }
        return screenOn;
    }

    /**
     * 刷新已安装应用列表
     */
    final void refreshInstalled() {
        // When UpdateReceiver is disabled, every receiver of the app is enabled again before
        // loading.
        boolean updateExists = AppUtils.isComponentEnabled(mContext, UpdateReceiver.class.getName());
        if (!updateExists) {
            AppUtils.enableAllReceivers(mContext);
        }
        // With a ready local database, the package manager is rescanned into it only when
        // UpdateReceiver was enabled or NetworkUtils asks for it. Otherwise list stays null and
        // loadFromDb reads every stored app. Without a ready database, the package manager is
        // scanned directly.
        if (PrefUtils.isLocalAppDbReady(mContext)) {
            ArrayList list = null;
            if (updateExists || NetworkUtils.needsLocalAppRefresh(mContext)) {
                list = LocalAppDao.getInstance(mContext).refreshInstalledApps();
            }
            loadFromDb(list);
        } else {
            scanInstalledPackages();
        }
        // Runs on both paths, so the own package is always findable by name even if the scan or
        // the database left it out.
        mItemsByPackage.put(mContext.getPackageName(), getSelfItem());
    }

    /**
     * Builds one installed item per cached third-party package and marks it with priority 3 and
     * appId 7, the same marks loadFromDb gives installed items. Each item goes into mItemStore,
     * mInstalledItems and mItemsByPackage.
     */
    @TargetApi(8)
    private void scanInstalledPackages() {
        System.currentTimeMillis();
        if (mInstalledPackages == null) {
            mInstalledPackages = AppUtils.getThirdPartyApps(mContext);
        }
        AppItem item;
        for (PackageInfo packageInfo : (List<PackageInfo>) mInstalledPackages) {
            item = new AppItem();
            item.versionName = packageInfo.versionName;
            item.versionCode = packageInfo.versionCode;
            item.appId = 7;
            item.priority = 3;
            // Tests bit 0x40000 of ApplicationInfo.flags to decide installedOnSdCard. A package
            // without applicationInfo counts as not on the SD card.
            item.installedOnSdCard = (packageInfo.applicationInfo != null)
                    && ((packageInfo.applicationInfo.flags & 0x40000) != 0);
            item.setPackageName(packageInfo.packageName);
            item.setKey(AppUtils.makeAppKey(packageInfo.packageName, packageInfo.versionCode));
            AppUtils.fillAppInfo(mContext, packageInfo, item);
            if (packageInfo.applicationInfo != null) {
                // Bit 128 is tested before bit 1, so a package with bit 128 set is marked both
                // isSys and sys-updated. A package with only bit 1 is marked isSys alone. Without
                // applicationInfo, isSys keeps its default.
                if ((packageInfo.applicationInfo.flags & 128) == 128) {
                    item.isSys = true;
                    item.setSysUpdatedApp(true);
                } else if ((packageInfo.applicationInfo.flags & 1) == 1) {
                    item.isSys = true;
                } else {
                    item.isSys = false;
                }
            }
            mItemStore.put(item.getKey(), item);
            mInstalledItems.put(item.getKey(), item);
            mItemsByPackage.put(item.getPackageName(), item);
        }
    }

    /**
     * Rebuilds mCategoryStore from every mHistoryDb record, keeping the first record per package
     * name. When a record's key matches a downloading item, its state comes from that live item;
     * otherwise it keeps its stored state.
     */
    private void loadDownloadStates() {
        ArrayList items = mHistoryDb.findAll();
        mCategoryStore.clear();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            AppItem appItem = (AppItem) iterator.next();
            if (mCategoryStore.getByKey(appItem.getPackageName()) == null) {
                String key = appItem.getKey();
                if (!TextUtils.isEmpty(key) && mDownloadingItems.containsKey(key)) {
                    AppItem item = (AppItem) mDownloadingItems.get(key);
                    // The order matters: a completed download that is being silently installed
                    // must be reported as INSTALLING, so the completed check excludes it before
                    // the isSilentInstalling branch.
                    if (item.isCompleted() && !item.isSilentInstalling()) {
                        // 完成
                        appItem.setState(DownloadState.DOWNLOAD_FINISH);
                    } else if (item.isFinished()) {
                        // 失败
                        appItem.setState(DownloadState.DOWNLOAD_ERROR);
                    } else if (item.isSilentInstalling()) {
                        appItem.setState(DownloadState.INSTALLING);
                    } else {
                        if (item.pausedDownload) {
                            // 下载暂停
                            appItem.setState(DownloadState.PAUSED);
                        } else {
                            // 下载中
                            appItem.setState(DownloadState.DOWNLOADING);
                        }
                    }
                }
                mCategoryStore.put(appItem.getPackageName(), appItem);
            }
        }
    }

    /**
     * Rebuilds mWaitingItems from updatable database records. Records with priority 4 or 3 are
     * skipped here and picked up by loadIgnored. Each remaining record is checked against the
     * installed version with the same key.
     */
    private void loadDownloadingItems() {
        ArrayList items = mItemDb.getUpdatable();
        String key;
        for (Iterator iterator = mWaitingItems.keySet().iterator(); iterator.hasNext();) {
            key = (String) iterator.next();
            mItemStore.remove(key);
        }
        mWaitingItems.clear();
        Map statusMap = AppStatusManager.getInstance(mContext).getAllAppStatus();
        for (AppItem item : (ArrayList<AppItem>) items) {
            if (item.priority != 4 && item.priority != 3) {
                AppUsageRecord usage = (AppUsageRecord) statusMap.get(item.getPackageName());
                if (usage != null) {
                    // Usage frequency is the sum of both launch counters, e.g. 5 launches before
                    // today plus 2 today gives a frequency of 7.
                    int ntimes = usage.launchTimes + usage.launchTimesToday;
                    item.setFreq(ntimes);
                }
                AppItem old = (AppItem) mInstalledItems.get(item.getKey());
                // The installed build is strictly newer than the update record, so the record is
                // deleted and the installed item takes its place in the store. An equal version
                // code falls through to the last branch.
                if (old != null && old.versionCode > item.versionCode) {
                    // 已安装的版本更高
                    mItemDb.deleteApp(item);
                    mItemStore.remove(item.getKey());
                    mItemStore.put(old.getKey(), old);
                } else if (old == null) {
                    if (item.isDownloadComplete() && item.filePath.endsWith("apk")) {
                        item.setUpdate(false);
                        item.priority = 1;
                        item.appId = 3;
                        item.setSignMd5(item.serverSignMd5);
                        item.versionName = item.newVersionName;
                        item.newVersionName = "";
                        item.versionCode = -1;
                        item.setState(DownloadState.DOWNLOAD_FINISH);
                        mItemDb.updateExistingApp(item);
                    } else {
                        mItemDb.deleteApp(item);
                        deleteFileAsync(item, true);
                    }
                } else if (!mWaitingItems.containsKey(item.getKey())) {
                    item.getApkSizeText(mContext);
                    item.isSys = old.isSys;

                    // Classified by file suffix: a finished .bin patch still has to be repacked
                    // (PACKING_FAIL), a finished .apk is ready to install, and anything else is an
                    // update not yet downloaded.
                    if (item.isDownloadComplete() && !TextUtils.isEmpty(item.filePath)
                        && item.filePath.endsWith("bin")) {
                        // 已下载的bin文件，需要重新拼包
                        item.setState(DownloadState.PACKING_FAIL);
                        item.priority = 1;
                        mWaitingItems.put(item.getKey(), item);
                        mItemStore.put(item.getKey(), item);
                    } else if (item.isDownloadComplete() && !TextUtils.isEmpty(item.filePath)
                               && item.filePath.endsWith("apk")) {
                        item.setState(DownloadState.DOWNLOAD_FINISH);
                        item.priority = 1;
                        mWaitingItems.put(item.getKey(), item);
                        mItemStore.put(item.getKey(), item);
                    } else {
                        item.setState(DownloadState.WILLDOWNLOAD);
                        mWaitingItems.put(item.getKey(), item);
                        mItemStore.put(item.getKey(), item);
                    }
                }
            }
        }
    }

    /**
     * Works like loadDownloadingItems but is safe to call while downloads run. It carries the
     * silent-installing flag across the rebuild and prefers the live mDownloadingItems instance,
     * so progress is not lost. It ends by telling weak listeners to refresh.
     */
    private void refreshDownloadStates() {
        ArrayList updateItems = mItemDb.getUpdatable();
        // 保存静默安装中的状态
        Map casche = new HashMap();
        String key;
        for (Iterator iterator = mWaitingItems.keySet().iterator(); iterator.hasNext();) {
            key = (String) iterator.next();
            // Items are removed from the store here and put back below. Only those currently
            // silent-installing are stashed, so the flag can be copied onto the fresh database
            // record.
            AppItem item = mItemStore.remove(key);
            if (item != null && item.isSilentInstalling()) {
                casche.put(item.getKey(), item);
            }
        }
        mWaitingItems.clear();

        // 最近在用的app使用频率
        Map statusMap = AppStatusManager.getInstance(mContext).getAllAppStatus();

        for (AppItem tmpItem : (ArrayList<AppItem>) updateItems) {
            if (tmpItem.priority == 4
                    || tmpItem.priority == 3) {
                continue;
            }
            // 获取item的使用次数
            AppUsageRecord itemStatus = (AppUsageRecord) statusMap.get(tmpItem.getPackageName());
            if (itemStatus != null) {
                // 如果不为空， 设置频率
                int freq = itemStatus.launchTimes + itemStatus.launchTimesToday;
                tmpItem.setFreq(freq);
            }
            AppItem stateItem = (AppItem) casche.get(tmpItem.getKey());
            if (stateItem != null) {
                if (stateItem.isSilentInstalling()) {
                    tmpItem.setSilentInstalling(true);
                }
            }
            if (!mWaitingItems.containsKey(tmpItem.getKey())) {
                AppItem realItem = tmpItem;
                if (mDownloadingItems.containsKey(tmpItem.getKey())) {
                    realItem = (AppItem) mDownloadingItems.get(tmpItem.getKey());
                }
                realItem.getApkSizeText(mContext);
                if (mInstalledItems.get(tmpItem.getKey()) != null) {
                    realItem.isSys = ((AppItem) mInstalledItems.get(tmpItem.getKey())).isSys;
                }
                // A finished .bin is marked PACKING_FAIL unless a repack is running right now;
                // overwriting PACKING would hide that running task from the UI and from pause
                // logic.
                if ((realItem.isDownloadComplete() || realItem.getState() == DownloadState.DOWNLOAD_FINISH)
                        && !TextUtils.isEmpty(realItem.filePath) && realItem.filePath.endsWith("bin")) {
                    // 已下载的bin文件，需要重新拼包
                    if (realItem.getState() != DownloadState.PACKING) {
                        realItem.setState(DownloadState.PACKING_FAIL);
                    }
                    realItem.priority = 1;
                    mWaitingItems.put(realItem.getKey(), realItem);
                    mItemStore.put(realItem.getKey(), realItem);
                } else {
                    // Error state is kept. Otherwise progress 100 means DOWNLOAD_FINISH and 0
                    // means WILLDOWNLOAD; any progress in between keeps the current state.
                    if (realItem.getState() != DownloadState.DOWNLOAD_ERROR) {
                        if (realItem.progress == 100) {
                            realItem.setState(DownloadState.DOWNLOAD_FINISH);
                        } else if (realItem.progress == 0) {
                            realItem.setState(DownloadState.WILLDOWNLOAD);
                        }
                    }
                    mWaitingItems.put(realItem.getKey(), realItem);
                    mItemStore.put(realItem.getKey(), realItem);
                }
            }
        }
        notifyListenersRefresh();
    }

    /**
     * Restores download records (view type 1) into mDownloadingItems and mItemStore, with progress
     * read back from mDownloadManager. It then merges the persisted silent queue and drops the
     * download title row. mHasSilentDownload ends true if any record had a pending download id or
     * a non-update entry came from the queue.
     */
    private void restoreDownloads() {
        mHasSilentDownload = false;
        AppItem newItem;
        AppItem old;
        // 从数据库中读取下载记录
        ArrayList list = mItemDb.queryAppsByViewType(1);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            newItem = (AppItem) iterator.next();
            old = (AppItem) mInstalledItems.get(newItem.getKey());
            // A non-update download whose exact key is already installed has nothing left to do,
            // so its record is removed. Files inside the app's internal files directory are always
            // deleted. Other files are deleted only when the download is unfinished or the user
            // chose delete-after-install.
            if (!newItem.isUpdate() && old != null) {
                boolean finished = newItem.isCompleted();
                DownloadRecord record = mDownloadManager.getRecord(newItem.downloadId);
                if (record != null) {
                    newItem.filePath = record.getFilePath();
                }
                if (newItem.filePath != null
                    && newItem.filePath.startsWith(mContext.getFilesDir().getAbsolutePath())) {
                    removeItem(newItem, true, true, true);
                } else {
                    removeItem(newItem, true,
                            (!finished || PrefUtils.isDeleteAfterInstall(mContext)) ? true : false, true);
                }
                mItemStore.put(old.getKey(), old);
                continue;
            } else if (TextUtils.isEmpty(newItem.getPackageName()) || newItem.versionCode == -1) {
                removeItem(newItem, true, true, true);
                continue;
            } else if (newItem.downloadId != -1 && !newItem.isCompleted()) {
                DownloadRecord record = mDownloadManager.getRecord(newItem.downloadId);
                if (record != null) {
                    long completedBytes = record.getCurrentBytes();
                    long totalBytes = record.getTotalBytes();
                    newItem.pausedDownload = (record.getState() == com.baidu.gamecenter.downloads.DownloadState.PAUSE);
                    newItem.lastPauseState = newItem.pausedDownload;
                    if (completedBytes > 0 && totalBytes > 0) {
                        // Percentage in long arithmetic before the int cast: 30 MB of 120 MB gives
                        // 100*30/120 = 25. Records with zero bytes on either side keep their
                        // stored progress.
                        newItem.progress = (int) ((100 * completedBytes) / totalBytes);
                        newItem.downloadedSizeText = Formatter.formatFileSize(mContext, completedBytes);
                        newItem.setApkSizeText(Formatter.formatFileSize(mContext, totalBytes));
                        newItem.setApkSizeLong(totalBytes);
                        newItem.filePath = record.getFilePath();
                        newItem.getApkSizeText(mContext);
                        // A finished update returns to the waiting list, and its silent flag
                        // mirrors whether the download record is invisible. A finished non-update
                        // gets appId 3. The state is saved so the next start sees it as complete.
                        if (completedBytes >= totalBytes) {
                            if (newItem.isUpdate()) {
                                newItem.appId = 5;
                                newItem.priority = 2;
                                newItem.setSilentUpdate(!record.isVisible());
                                if (!TextUtils.isEmpty(newItem.filePath)
                                    && newItem.filePath.endsWith("bin")) {
                                    newItem.setState(DownloadState.PACKING_FAIL);
                                }
                                mWaitingItems.put(newItem.getKey(), newItem);
                            } else {
                                newItem.appId = 3;
                            }
                            newItem.setState(DownloadState.DOWNLOAD_FINISH);
                            mItemDb.updateExistingApp(newItem);
                        } else {
                            if (newItem.isUpdate()) {
                                newItem.appId = 5;
                                newItem.setSilentUpdate(!record.isVisible());
                                mWaitingItems.put(newItem.getKey(), newItem);
                            } else {
                                newItem.appId = 1;
                            }
                            newItem.setState(DownloadState.DOWNLOADING);
                        }
                    }
                    // A failed download record overrides every state set above.
                    if (record.getState() == com.baidu.gamecenter.downloads.DownloadState.FAILED) {
                        newItem.setDownloadFailed(true);
                        newItem.setState(DownloadState.DOWNLOAD_ERROR);
                    }
                }
                mHasSilentDownload = true;
            } else if (newItem.isCompleted()) {
                newItem.setState(DownloadState.DOWNLOAD_FINISH);
            }
            // Everything except a completed update enters mDownloadingItems. A completed update
            // whose file is a .bin is only marked PACKING_FAIL instead.
            if (!newItem.isUpdate() || !newItem.isDownloadComplete()) {
                mDownloadingItems.put(newItem.getKey(), newItem);
            } else if (!TextUtils.isEmpty(newItem.filePath) && newItem.filePath.endsWith("bin")) {
                // 已下载的bin文件，需要重新拼包
                newItem.setState(DownloadState.PACKING_FAIL);
            }
            mItemStore.put(newItem.getKey(), newItem);
        }

        loadSilentItems();

        AppItem updated;
        // Non-silent queue entries are shown as downloads. An update prefers the live waiting
        // instance, marked DOWNLOADING with priority 1. Any other entry prefers the category-store
        // copy for its package, loading that store on first need.
        for (Iterator iterator = mSilentDownloadItems.values().iterator(); iterator.hasNext();) {
            old = (AppItem) iterator.next();
            if (!old.isSilentUpdate()) {
                updated = old;
                if (old.isUpdate()) {
                    if (mWaitingItems.containsKey(old.getKey())) {
                        updated = (AppItem) mWaitingItems.get(old.getKey());
                        updated.priority = 1;
                        updated.setState(DownloadState.DOWNLOADING);
                    }
                    mDownloadingItems.put(old.getKey(), updated);
                    mItemStore.put(old.getKey(), updated);
                } else {
                    if (mCategoryStore.size() == 0) {
                        loadDownloadStates();
                    }
                    if (mCategoryStore.getByKey(old.getPackageName()) != null) {
                        updated = mCategoryStore.getByKey(old.getPackageName());
                    }
                    mDownloadingItems.put(old.getKey(), updated);
                    mItemStore.put(old.getKey(), updated);
                    mHasSilentDownload = true;
                }
            }
        }
        refreshDownloadTitle();
    }

    /**
     * Restores silent updates from the database. Records whose key is no longer installed are
     * collected for deletion. Failed downloads are removed with their files. Partial ones go to
     * mSilentDownloads. Finished .apk downloads become visible waiting updates, while finished
     * .bin ones are removed.
     */
    private void loadSilentDownloads() {
        ArrayList items = mItemDb.getSilentUpdates();
        ArrayList removedItems = new ArrayList();
        for (AppItem item : (ArrayList<AppItem>) items) {
            if ((AppItem) mInstalledItems.get(item.getKey()) == null) {
                // 应用已不在已安装列表中
                removedItems.add(item);
            } else if (item.downloadId != -1 && !item.isCompleted()) {
                DownloadRecord record = mDownloadManager.getRecord(item.downloadId);
                if (record != null) {
                    if (record.getState() == com.baidu.gamecenter.downloads.DownloadState.FAILED) {
                        item.setSilentUpdate(false);
                        LogUtil.debug(TAG,
                                "-------loadSilentDownload-  \u4e0b\u8f7d\u5931\u8d25----setSilentUpdate(false); ai ="
                                + item.getAppName(mContext));
                        removeItem(item, true, true, false);
                    } else {
                        long completedBytes = record.getCurrentBytes();
                        long totalBytes = record.getTotalBytes();
                        item.pausedDownload = record.getState() == com.baidu.gamecenter.downloads.DownloadState.PAUSE;
                        item.lastPauseState = item.pausedDownload;
                        if (completedBytes > 0 && totalBytes > 0) {
                            // Example: 40 MB of 160 MB downloaded gives progress 25. The long
                            // multiply happens before the division, so large byte counts do not
                            // overflow int.
                            item.progress = (int) (100L * completedBytes / totalBytes);
                            item.downloadedSizeText = Formatter.formatFileSize(mContext, completedBytes);
                            item.setApkSizeText(Formatter.formatFileSize(mContext, totalBytes));
                            item.setApkSizeLong(totalBytes);
                            item.filePath = record.getFilePath();
                            item.getApkSizeText(mContext);
                            if (completedBytes >= totalBytes) {
                                item.appId = 5;
                                item.priority = 2;
                                item.setSilentUpdate(false);
                                LogUtil.debug(TAG,
                                        "-------loadSilentDownload- \u4e0b\u8f7d\u5b8c\u6210----setSilentUpdate(false); key ="
                                        + item.getAppName(mContext));
                                if (!TextUtils.isEmpty(item.filePath) && item.filePath.endsWith("bin")) {
                                    removeItem(item, true, true, false);
                                } else {
                                    item.setState(DownloadState.DOWNLOAD_FINISH);
                                    mDownloadingItems.put(item.getKey(), item);
                                    mWaitingItems.put(item.getKey(), item);
                                    mItemStore.put(item.getKey(), item);
                                    mItemDb.updateExistingApp(item);
                                }
                            } else {
                                item.appId = 5;
                                // The item stays silent only while its download record is
                                // invisible. Only partial downloads are kept in mSilentDownloads,
                                // where checkSilentUpdateList and processSilentQueue find them.
                                item.setSilentUpdate(!record.isVisible());
                                LogUtil.debug(TAG,
                                        "-------loadSilentDownload- \u4e0b\u8f7dnot\u5b8c\u6210----setSilentUpdate();"
                                        + !record.isVisible() + " key =" + item.getAppName(mContext));
                                item.setState(DownloadState.DOWNLOADING);
                                mSilentDownloads.put(item.getKey(), item);
                            }
                        }
                    }
                }
            } else if (item.isCompleted()) {
                item.setSilentUpdate(false);
                LogUtil.debug(TAG,
                        "-------loadSilentDownload- \u4e0b\u8f7d\u5b8c\u6210----setSilentUpdate(false); key ="
                        + item.getAppName(mContext));
                item.setState(DownloadState.DOWNLOAD_FINISH);
                mDownloadingItems.put(item.getKey(), item);
                mWaitingItems.put(item.getKey(), item);
                mItemStore.put(item.getKey(), item);
                mItemDb.updateExistingApp(item);
            }
            for (AppItem removedItem : (ArrayList<AppItem>) removedItems) {
                mItemDb.deleteApp(removedItem);
            }
        }
    }

    /**
     * Double-checked creation under the class lock. The first caller's context decides everything,
     * because the constructor keeps only its application context and later context arguments are
     * ignored.
     */
    public static AppManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The item must still be in mItemStore, otherwise the broadcast is ignored. A refused root
     * request falls back to the ordinary installer, but only when auto-install is on.
     */
    private void handleRootResult(Context context, Intent intent) {
        String action = intent.getAction();
        String key = intent.getStringExtra("com.baidu.gamecenter.extra.APPKEY");
        AppItem item = mItemStore.getByKey(key);
        if (item == null) {
            return;
        }
        if (action.equals("com.baidu.gamecenter.action.ROOTREQUESTFAILED")) {
            if (PrefUtils.isAutoInstallEnabled(context)) {
                AppUtils.installDownloadedApp(context, item.filePath, item);
            }
        } else if (action.equals("com.baidu.gamecenter.action.ROOTREQUESTSUCCESS")) {
            // Root 成功
            PrefUtils.setRootGranted(context, true);
            // On granted root, the downloading item with this key is installed if its download has
            // completed, and an update is moved back to the waiting list by finishDownload. Each
            // loop stops at the first key match.
            Iterator it = mDownloadingItems.values().iterator();
            while (it.hasNext()) {
                item = (AppItem) it.next();
                if (!TextUtils.equals(key, item.getKey())) {
                    continue;
                }
                if (!item.isCompleted()) {
                    break;
                }
                AppUtils.installDownloadedApp(context, item.filePath, item);
                if (item.isUpdate()) {
                    finishDownload(item);
                }
                break;
            }
            // The waiting list is checked separately, because a finished update may sit there
            // without an entry in mDownloadingItems.
            it = mWaitingItems.values().iterator();
            while (it.hasNext()) {
                item = (AppItem) it.next();
                if (!TextUtils.equals(key, item.getKey())) {
                    continue;
                }
                if (item.isDownloadComplete()) {
                    AppUtils.installDownloadedApp(context, item.filePath, item);
                }
                break;
            }
        }
    }

    /**
     * Only a broadcast naming exactly one package is handled. The first installed item with that
     * package name is rechecked against the package manager. Only a change of storage location is
     * written back, followed by a progress-0 callback so app listeners redraw.
     */
    @TargetApi(8)
    private void handlePackageChanged(Intent intent) {
        String[] pkgList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
        if (pkgList == null || pkgList.length != 1) {
            // 只处理单个应用的变化
            return;
        }
        String packageName = pkgList[0];
        Iterator it = mInstalledItems.values().iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            if (!item.getPackageName().equals(packageName)) {
                continue;
            }
            String key = item.getKey();
            PackageInfo packageInfo = AppUtils.getPackageInfoWithSignatures(mContext, item.getPackageName());
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                // packageInfo 都拿不到, 应用都不存在了
                return;
            }
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            boolean notify = false;
            boolean installedOnSdCard = (appInfo.flags & 0x40000) != 0;
            if (installedOnSdCard != item.installedOnSdCard) {
                // 安装应用的存储介质发生变化了, 回写数据库
                item.installedOnSdCard = installedOnSdCard;
                item.setInstalledApkDir(appInfo.publicSourceDir);
                LocalAppDao.getInstance(mContext).saveApp(item);
                notify = true;
            }
            if (notify) {
                // 发送刷新界面的通知
                notifyProgress(key, 0);
            }
            return;
        }
    }

    /**
     * Static bridges that let the receiver and download-listener classes in this package reach the
     * private handlers of a given manager instance.
     */
    static void dispatchPackageAdded(AppManager manager, Context context, Intent intent) {
        manager.handlePackageAdded(context, intent);
    }

    static void dispatchPackageChanged(AppManager manager, Intent intent) {
        manager.handlePackageChanged(intent);
    }

    static void dispatchDownloadUpdate(AppManager manager, AppItem item, DownloadRecord download) {
        manager.updateDownloadState(item, download);
    }

    /**
     * Called from download callbacks. A finished item is reset: a silent one is deleted with its
     * files, and a visible one is announced as RESUME. Otherwise the pause state and the silent
     * flag are read from the download record.
     */
    void updateDownloadState(AppItem item, DownloadRecord download) {
        if (item.isFinished()) {
            boolean silent = item.isSilentUpdate();
            if (silent) {
                removeItemAndFiles(item);
            }
            item.setDownloadFailed(false);
            item.setSilentUpdate(false);
            if (!silent) {
                notifyStatusChanged(item.getKey(), DownloadState.RESUME);
            }
        } else {
            item.pausedDownload = (download.getState() == com.baidu.gamecenter.downloads.DownloadState.PAUSE);
            item.setSilentUpdate(!download.isVisible());
            // Listeners and statistics react only to a change against lastPauseState. Example:
            // lastPauseState false and a PAUSE record give one PAUSED event; a second identical
            // callback changes nothing. Silent items update statistics but never notify listeners.
            if (item.pausedDownload != item.lastPauseState) {
                if (item.pausedDownload) {
                    if (!item.isSilentUpdate()) {
                        notifyStatusChanged(item.getKey(), DownloadState.PAUSED);
                    }
                    DownloadStatistics.getInstance(mContext).recordDownloadPause(item);
                } else {
                    if (!item.isSilentUpdate()) {
                        notifyStatusChanged(item.getKey(), DownloadState.RESUME);
                    }
                    DownloadStatistics.getInstance(mContext).recordDownloadResume(item);
                }
                item.lastPauseState = item.pausedDownload;
            }
        }
    }

    /**
     * Marks each stored installed app with the same priority and appId as scanInstalledPackages
     * and files it into the three installed maps.
     */
    private void loadFromDb(ArrayList data) {
        System.currentTimeMillis();
        ArrayList list = data != null ? data : LocalAppDao.getInstance(mContext).getAllApps();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AppItem item = (AppItem) iterator.next();
            item.priority = 3;
            item.appId = 7;
            // Storage is judged from the APK directory: any path that contains neither "data/app"
            // nor "system/app" counts as SD card. "/mnt/asec/x/pkg.apk" gives true,
            // "/data/app/pkg.apk" gives false.
            if (!item.getInstalledApkDir().contains("data/app")
                && !item.getInstalledApkDir().contains("system/app")) {
                item.installedOnSdCard = true;
            } else {
                item.installedOnSdCard = false;
            }
            mItemStore.put(item.getKey(), item);
            mInstalledItems.put(item.getKey(), item);
            mItemsByPackage.put(item.getPackageName(), item);
        }
    }

    /**
     * Follows a silent install through three broadcasts that share the app key, name and APK path
     * extras. START shows a notification and remembers the path. SUCCESS and FAILED forget the
     * path and, when AppUtils allows it, delete the cached APK.
     */
    private void handleSilentInstall(Context context, Intent intent) {
        String action = intent.getAction();
        String key = intent.getStringExtra("com.baidu.gamecenter.extra.APPKEY");
        String name = intent.getStringExtra("com.baidu.gamecenter.extra.APPNAME");
        String path = intent.getStringExtra("com.baidu.gamecenter.extra.APKFILEPATH");
        if (action.equals("com.baidu.gamecenter.action.SILENTINSTALLSTART")) {
            AppUtils.showDownloadNotification(context, name, key);
            mSilentInstallPaths.put(key, path);
        } else if (action.equals("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS")) {
            // 取消通知
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
                AppUtils.cancelNotification(context, key);
            }

            mSilentInstallPaths.remove(key);

            if (AppUtils.shouldDeleteSilentInstallFiles()) {
                AppUtils.deleteCachedApk(context, path);
            }
        } else if (action.equals("com.baidu.gamecenter.action.SILENTINSTALLFAILED")) {
            // 取消通知
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
                AppItem item = mItemStore.getByKey(key);
                if (item != null) {
                    item.setSilentInstalling(false);
                }
                notifyStatusChanged(key, DownloadState.DOWNLOAD_FINISH);
                AppUtils.cancelNotification(context, key);

                if (!TextUtils.isEmpty(path)) {
                    int returnCode =
                            intent.getIntExtra(
                                "com.baidu.gamecenter.extra.RETURNCODE",
                                0);
                    // A return code of 0, which is also the default when the extra is missing,
                    // opens SilentInstallActivity with the path, key and name. Other codes only
                    // raise an error notification. FLAG_ACTIVITY_NEW_TASK is required because an
                    // activity is started from a non-Activity context.
                    if (returnCode == 0) {
                        Intent navigationActivity = new Intent(context, SilentInstallActivity.class);
                        navigationActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        navigationActivity.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", path);
                        navigationActivity.putExtra("com.baidu.gamecenter.extra.APPKEY", key);
                        navigationActivity.putExtra("com.baidu.gamecenter.extra.APPNAME", name);
                        intent.setPackage(context.getPackageName());
                        context.startActivity(navigationActivity);
                    } else {
                        AppUtils.showErrorNotification(context, returnCode, name, key);
                    }
                }
            }
            mSilentInstallPaths.remove(key);

            if (AppUtils.shouldDeleteSilentInstallFiles()) {
                AppUtils.deleteCachedApk(context, path);
            }
        }
    }

    /**
     * Builds a fresh item for the new package and links it to this app's own download, if there is
     * one. It then marks the item installed, files it into the installed maps and the store,
     * resorts the store and notifies both listener kinds.
     */
    private void handlePackageAdded(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            AppItem item = AppUtils.createAppInfo(context, packageName);
            if (item != null) {
                AppItem downloadingApp = (AppItem) mDownloadingItems.get(item.getKey());
                // Falls back to a download of the same package with versionCode 0. The loop does
                // not break, so if several match, the last one in map iteration order wins.
                if (downloadingApp == null) {
                    // 取最后一个包名相同且未知版本的下载项
                    Iterator it = mDownloadingItems.values().iterator();
                    while (it.hasNext()) {
                        AppItem temp = (AppItem) it.next();
                        if (packageName.equals(temp.getPackageName()) && temp.versionCode == 0) {
                            downloadingApp = temp;
                        }
                    }
                }
                // Only downloads marked appId 3 are finished here. Their file is deleted under the
                // same rule as in restoreDownloads: always when it lies in internal storage,
                // otherwise per the delete-after-install preference.
                if (downloadingApp != null && downloadingApp.appId == 3) {
                    // 已下载
                    if (downloadingApp.filePath != null
                        && downloadingApp.filePath.startsWith(context.getFilesDir().getAbsolutePath())) {
                        removeItem(downloadingApp, true, true, true);
                    } else if (downloadingApp.filePath != null) {
                        removeItem(downloadingApp, true,
                                PrefUtils.isDeleteAfterInstall(context) ? true : false, true);
                    }
                    // A completed download is counted, and the installed notification shown, when
                    // the identity check passes, or else only when the package manager reports
                    // this app as the installer.
                    if (IdentityManager.getInstance(mContext).isVerified()) {
                        DownloadStatistics.getInstance(mContext).recordDownloadDone(downloadingApp);
                        AppUtils.showInstalledNotification(context, downloadingApp);
                    } else {
                        String installer =
                                context.getPackageManager().getInstallerPackageName(packageName);
                        if (installer != null && installer.equals(context.getPackageName())) {
                            DownloadStatistics.getInstance(mContext).recordDownloadDone(downloadingApp);
                            AppUtils.showInstalledNotification(context, downloadingApp);
                        }
                    }
                }
                // An update waiting for this exact key is now satisfied, so it leaves the waiting
                // list and its notification is cleared.
                AppItem waitingApp = (AppItem) mWaitingItems.get(item.getKey());
                if (waitingApp != null) {
                    // 升级应用
                    item.priority = 3;
                    item.appId = 7;
                    waitingApp = (AppItem) mWaitingItems.remove(item.getKey());
                    AppUtils.refreshUpdateNotification(context);
                    // Cancel notification
                    if (waitingApp != null && waitingApp.getKey() != null) {
                        AppUtils.cancelNotification(mContext, waitingApp.getKey());
                    }
                }
                item.setState(DownloadState.INSTALLED);
                // 刷新游戏列表
                if (downloadingApp != null) {
                    item.setAppType("game");
                    new GameListModel(mContext).refresh(true);
                }
                item.loadApkMd5(mContext);
                mInstalledItems.put(item.getKey(), item);
                mItemsByPackage.put(packageName, item);
                mItemStore.put(item.getKey(), item);
                mItemStore.sort();
                notifyStatusChanged(item.getKey(), DownloadState.INSTALLED);
                notifyFlagChanged(item.getKey(), true);

                // 上传还没有apptypecode的应用
                if (TextUtils.isEmpty(item.getAppTypeCode())) {
                    uploadInstalledItem(item);
                }
            }
        }
    }

    static void dispatchSilentInstall(AppManager manager, Context context, Intent intent) {
        manager.handleSilentInstall(context, intent);
    }

    /**
     * Removes every trace of the package from the installed maps and the ignored list. When a
     * finished update download exists for it, that download becomes a plain download of the new
     * version, so the file stays installable.
     */
    final void handlePackageRemoved(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = false;
            if (intent.getExtras() != null) {
                replacing = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false);
            }
            // Stays empty when the package is not tracked. Every map lookup below then misses, and
            // listeners receive an empty key.
            String installedKey = "";
            Iterator it = mInstalledItems.values().iterator();
            while (it.hasNext()) {
                AppItem installedItem = (AppItem) it.next();
                if (installedItem.getPackageName().equals(packageName)) {
                    installedKey = installedItem.getKey();
                    break;
                }
            }

            // Server fingerprints of this package's downloads are cleared, so autoInstall no
            // longer compares against them.
            for (Iterator iterator = mDownloadingItems.values().iterator(); iterator.hasNext();) {
                AppItem downloadingItem = (AppItem) iterator.next();
                if (downloadingItem.getPackageName().equals(packageName)) {
                    // 应用已卸载，清除服务器签名信息
                    downloadingItem.serverSignMd5 = null;
                }
            }

            if (mWaitingItems.containsKey(installedKey)) {
                // 等待更新列表中有应用删除
                mItemDb.deleteApp((AppItem) mWaitingItems.get(installedKey));
                AppUtils.cancelNotification(mContext, installedKey);
                mRemovedItem = (AppItem) mWaitingItems.remove(installedKey);
                // Re-keys a finished update as a plain download of its new version. Example:
                // installed key built from version 10 and newVersionCode 12 give a new key from
                // version 12, and newVersionCode becomes -1. The old record is deleted before the
                // re-keyed one is saved.
                if (mRemovedItem != null && mRemovedItem.isDownloadComplete()) {
                    String oldText = mRemovedItem.getSignMd5(mContext);
                    mItemDb.deleteApp(mRemovedItem);
                    mRemovedItem.setUpdate(false);
                    mRemovedItem.priority = 1;
                    mRemovedItem.appId = 3;
                    mRemovedItem.setSignMd5(mRemovedItem.serverSignMd5);
                    mRemovedItem.serverSignMd5 = null;
                    mRemovedItem.versionName = mRemovedItem.newVersionName;
                    mRemovedItem.newVersionName = "";
                    mRemovedItem.versionCode = mRemovedItem.newVersionCode;
                    mRemovedItem.newVersionCode = -1;
                    mRemovedItem.setKey(AppUtils.makeAppKey(mRemovedItem.getPackageName(),
                        mRemovedItem.versionCode));
                    mItemDb.saveApp(mRemovedItem);
                    mDownloadingItems.put(mRemovedItem.getKey(), mRemovedItem);
                    mItemStore.put(mRemovedItem.getKey(), mRemovedItem);
                    refreshDownloadTitle();
                    // Starts the installer right away when the downloaded file's fingerprint
                    // differs from the removed version's fingerprint and both are known.
                    if (!TextUtils.isEmpty(mRemovedItem.getSignMd5(mContext))
                        && !TextUtils.isEmpty(oldText)
                        && !mRemovedItem.getSignMd5(mContext).equals(oldText)) {
                        // 签名发生变化，重新安装
                        AppUtils.installDownloadedApp(mContext, mRemovedItem.filePath, mRemovedItem);
                    }
                } else {
                    mRemovedItem = null;
                }
                AppUtils.refreshUpdateNotification(context);
            }
            if (mIgnoredItems.containsKey(installedKey)) {
                mItemDb.deleteApp((AppItem) mIgnoredItems.get(installedKey));
            }
            mInstalledItems.remove(installedKey);
            mItemsByPackage.remove(packageName);
            mIgnoredItems.remove(installedKey);

            // The item is captured before it leaves the store and is cleared again after the
            // notifications, so getUninstallingItem works only during those callbacks.
            mUninstallingItem = mItemStore.getByKey(installedKey);
            mItemStore.remove(installedKey);
            notifyStatusChanged(installedKey, DownloadState.UNINSTALLED);
            notifyFlagChanged(installedKey, false);
            mUninstallingItem = null;
        }
    }

    static void dispatchRootResult(AppManager manager, Context context, Intent intent) {
        manager.handleRootResult(context, intent);
    }

    /**
     * Records a download start at most once per attempt. An update is tracked under the key of its
     * new version. With no history a start is recorded. With history, a start is recorded only
     * when nothing is downloaded yet ("0", as removeItem resets it) and the download type is
     * missing or differs.
     */
    final void syncStatistic(AppItem item) {
        String packageKey = item.getKey();
        if (item.isUpdate()) {
            // 升级项按新版本区分
            packageKey = AppUtils.makeAppKey(item.getPackageName(), item.newVersionCode);
        }
        DownloadHistory historyList = DownloadDao.getInstance(mContext).queryRecord(packageKey);
        if (historyList == null) {
            DownloadStatistics.getInstance(mContext).recordDownloadStart(item);
        } else if (TextUtils.equals(item.downloadedSizeText, "0")) {
            if (TextUtils.isEmpty(item.getDownloadType())) {
                // 以前的下载记录，重新下载，补下载类型信息
                item.addDownloadType(LaunchSource.UNKNOWN, historyList.getDownloadType());
                DownloadStatistics.getInstance(mContext).recordDownloadStart(item);
            } else if (!TextUtils.equals(item.getDownloadType(), historyList.getDownloadType())) {
                // 重新开始下载，重新统计
                DownloadStatistics.getInstance(mContext).recordDownloadStart(item);
            }
        }
    }

    /**
     * The order matters: markInstallState and the database write come first, so a restart sees the
     * finished state. autoInstall runs while the silent flag is still set, so silent downloads do
     * not open the installer. Updates then return to the waiting list before listeners hear
     * DOWNLOAD_FINISH.
     */
    final void onDownloadFinished(AppItem item) {
        AppItem downloadingItem = item;

        downloadingItem.setState(DownloadState.DOWNLOAD_FINISH);
        markInstallState(downloadingItem);
        mItemDb.updateApp(downloadingItem);
        DownloadStatistics.getInstance(mContext).recordDownloadFinish(downloadingItem,
            downloadingItem.getApkSizeLong());
        autoInstall(downloadingItem);
        downloadingItem.setSilentUpdate(false);
        if (downloadingItem.isUpdate()) {
            finishDownload(downloadingItem);
        }
        notifyStatusChanged(downloadingItem.getKey(), DownloadState.DOWNLOAD_FINISH);
    }

    /**
     * Does nothing while a patch is repacking or for silent updates. With auto-install off, the
     * installer is still requested but passed false.
     */
    private void autoInstall(AppItem item) {
        if (item.getState() != DownloadState.PACKING && !item.isSilentUpdate()) {
            if (PrefUtils.isAutoInstallEnabled(mContext)) {
                // When either the local or the server fingerprint is missing, the installed item
                // with the same package name decides. For an update, install is requested only
                // when both of its fingerprints are present and equal. For other downloads, the
                // installed item's fingerprint must match the downloaded one. A package that is
                // not installed yet is always installed.
                if (TextUtils.isEmpty(item.getSignMd5(mContext))
                    || TextUtils.isEmpty(item.serverSignMd5)) {
                    Iterator it = mInstalledItems.values().iterator();
                    AppItem oldItem = null;
                    while (it.hasNext()) {
                        AppItem temp = (AppItem) it.next();
                        if (temp.getPackageName().equals(item.getPackageName())) {
                            oldItem = mItemStore.getByKey(temp.getKey());
                            break;
                        }
                    }
                    if (oldItem != null) {
                        if (item.isUpdate()) {
                            if (!TextUtils.isEmpty(item.serverSignMd5)
                                && !TextUtils.isEmpty(item.getSignMd5(mContext))
                                && item.serverSignMd5.equals(item.getSignMd5(mContext))) {
                                AppUtils.installIfRequested(mContext, item.filePath, item, true);
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(oldItem.getSignMd5(mContext))
                            && !TextUtils.isEmpty(item.getSignMd5(mContext))
                            && oldItem.getSignMd5(mContext).equals(item.getSignMd5(mContext))) {
                            // 与已安装版本签名一致
                            AppUtils.installIfRequested(mContext, item.filePath, item, true);
                        }
                        return;
                    }
                    // 新安装
                    AppUtils.installIfRequested(mContext, item.filePath, item, true);
                    return;
                } else if (item.getSignMd5(mContext).equals(item.serverSignMd5)) {
                    // 签名一致
                    AppUtils.installIfRequested(mContext, item.filePath, item, true);
                }
            } else {
                // 未开启自动安装
                AppUtils.installIfRequested(mContext, item.filePath, item, false);
            }
        }
    }

    public static boolean isInstanceCreated() {
        return sInstance != null;
    }

    /**
     * Clears only the static reference. The receiver registrations and download listener stay in
     * place until clearAll or unregisterPackageReceiver is called on the old instance.
     */
    public static void releaseInstance() {
        sInstance = null;
    }

    /**
     * Updates get appId 5 and priority 2. Other items get appId 3, the mark that
     * handlePackageAdded looks for when finishing a download.
     */
    private boolean markInstallState(AppItem item) {
        if (item.isUpdate()) {
            item.appId = 5;
            item.priority = 2;
            return true;
        } else {
            item.appId = 3;
            return false;
        }
    }

    /**
     * The state is set to PACKING, and listeners are told, before the thread starts, so
     * autoInstall, refreshDownloadStates and pauseAllSilentDownloads already treat the item as
     * repacking.
     */
    private void repack(AppItem item) {
        AppUtils.prepareRepacking(mContext, item);
        item.setState(DownloadState.PACKING);
        notifyStatusChanged(item.getKey(), DownloadState.PACKING);
        new PackingTask(this, "repacking_thread", item).start();
    }

    /**
     * Finishes an update download. The item becomes a visible, finished waiting update, leaves
     * mSilentDownloads and is saved. The download title row goes when no downloads remain. The
     * store is resorted before listeners hear DOWNLOAD_FINISH.
     */
    final void onDownloadComplete(AppItem item) {
        item.setSilentUpdate(false);
        item.setState(DownloadState.DOWNLOAD_FINISH);
        item.appId = 5;
        item.priority = 2;
        mItemDb.updateApp(item);
        mWaitingItems.put(item.getKey(), item);
        mItemStore.put(item.getKey(), item);
        mSilentDownloads.remove(item.getKey());
        if (mDownloadingItems.size() == 0) {
            mItemStore.remove("download_category_title_key");
        }
        mItemStore.sort();
        notifyStatusChanged(item.getKey(), DownloadState.DOWNLOAD_FINISH);
        DownloadStatistics.getInstance(mContext).recordDownloadFinish(item, item.getApkSizeLong());
        notifyListenersRefresh();
    }

    /**
     * Before pausing everything in mDownloadManager, each item whose paused flag is false and that
     * has no download id yet is started through DownloadUtil (updates as normal updates) and
     * dropped from the silent queue.
     */
    public void pauseAllDownloads() {
        // 设置所有下载项为pause状态
        Iterator it = mDownloadingItems.values().iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            item.pausedDownload = true;
            if (!item.paused && item.downloadId == -1) {
                if (item.isUpdate()) {
                    DownloadUtil.changeSilentToNormalUpdate(mContext, item, null);
                } else {
                    DownloadUtil.startUpdate(mContext, item);
                }
                if (mSilentDownloadItems.containsKey(item.getKey())) {
                    mSilentDownloadItems.remove(item.getKey());
                    WaitingListStore.getInstance(mContext).removeApp(item);
                }
            }
        }
        mDownloadManager.pauseAll();
    }

    /**
     * Patch items that are repacking are skipped, because no download remains to pause. The others
     * are paused in mDownloadManager with false as the second argument.
     */
    public void pauseAllSilentDownloads() {
        // 设置所有静默下载项为pause状态
        Collection currentSilentUpdateList = mSilentDownloads.values();
        Iterator it = currentSilentUpdateList.iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            if (item.isPatchAvailable() && item.getState() == DownloadState.PACKING) {
                LogUtil.debug(TAG,
                    "pauseAllSilentDownload 正在拼包...........不需要设置pause状态");
                continue;
            }
            item.pausedDownload = true;
            mDownloadManager.pause(item.downloadId, false);
        }
    }

    /**
     * Repacking is stopped first, while mDownloadingItems still lists the items. The maps are then
     * emptied, silent-install notifications are cancelled using each key's hashCode as id, and the
     * receiver is unregistered. A second call would unregister again, which Android rejects with
     * IllegalArgumentException.
     */
    public void clearAll() {
        // 停止正在拼包的任务
        for (Iterator iterator = mDownloadingItems.values().iterator(); iterator.hasNext();) {
            AppItem downloadingItem = (AppItem) iterator.next();
            if (downloadingItem.getState() == DownloadState.PACKING) {
                AppUtils.stopRepacking(mContext, downloadingItem);
            }
        }

        mItemStore.clear();

        mDownloadingItems.clear();
        mInstalledItems.clear();
        mItemsByPackage.clear();
        mWaitingItems.clear();
        mCache.clear();

        if (mSilentInstallPaths.size() > 0) {
            Iterator it = mSilentInstallPaths.keySet().iterator();
            NotificationManager ns =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            while (it.hasNext()) {
                String key = (String) it.next();
                ns.cancel(key.hashCode());
            }
        }
        mSilentInstallPaths.clear();

        if (AppUtils.shouldDeleteSilentInstallFiles()) {
            AppUtils.clearInstallCache(mContext);
        }

        unregisterPackageReceiver();
    }

    /**
     * 汇总等待更新列表的下载进度信息.
     */
    public ProgressInfo getProgressSummary() {
        int numFailed = 0;
        int numQueued = 0;
        long current = 0;
        long total = 0;

        // Only waiting items are summed. numQueued counts every waiting item that is not
        // installing. current adds the full new package size, while total adds the bytes still to
        // fetch.
        for (Iterator iterator = mWaitingItems.values().iterator(); iterator.hasNext();) {
            AppItem item = (AppItem) iterator.next();

            if (!item.isInstallRunning()) {
                numQueued++;
            }

            // An update that has not started and is not downloading adds its full size. Example:
            // new package 50 MB with a 10 MB patch adds 50 MB to current and 10 MB to total.
            // Without a patch, both grow by the same size.
            if (item.isUpdateNotStarted()) {
                if (!mDownloadingItems.containsKey(item.getKey()) && !item.isInstallRunning()) {
                    if (item.isPatchAvailable()) {
                        numFailed++;
                    }
                    if (item.getPatchSize() > 0) {
                        current += item.getNewPackageSize();
                        total += item.getPatchSize();
                    } else if (item.getNewPackageSize() > 0) {
                        current += item.getNewPackageSize();
                        total += item.getNewPackageSize();
                    } else {
                        current += item.getApkSizeLong();
                        total += item.getApkSizeLong();
                    }
                }
            }

            // Paused or failed items count only when they also sit in mDownloadingItems. A failed
            // one adds its full transfer size; a paused one adds only the part left.
            if (item.pausedDownload || item.isFinished()) {
                if (mDownloadingItems.containsKey(item.getKey())) {
                    if (item.isPatchAvailable()) {
                        numFailed++;
                    }

                    if (item.isFinished()) {
                        // 失败的下载
                        if (item.getPatchSize() > 0) {
                            current += item.getNewPackageSize();
                            total += item.getPatchSize();
                        } else if (item.getNewPackageSize() > 0) {
                            current += item.getNewPackageSize();
                            total += item.getNewPackageSize();
                        } else {
                            current += item.getApkSizeLong();
                            total += item.getApkSizeLong();
                        }
                    }
                    if (item.pausedDownload) {
                        // 暂停的下载只计算剩余部分
                        if (item.getPatchSize() > 0) {
                            current += item.getNewPackageSize();
                            // Remaining part of a paused patch: 10 MB at progress 40 adds 10 -
                            // 10*40/100 = 6 MB. The arithmetic is long and integer, so the
                            // fraction rounds down.
                            total += item.getPatchSize() - item.getPatchSize() * item.progress / 100;
                        } else if (item.getNewPackageSize() > 0) {
                            current += item.getNewPackageSize();
                            total += item.getNewPackageSize() - item.getNewPackageSize()
                                                                * item.progress / 100;
                        } else {
                            current += item.getApkSizeLong();
                            total += item.getApkSizeLong() - item.getApkSizeLong() * item.progress / 100;
                        }
                    }
                }
            }
        }

        // The totals go into fields whose names differ from their content: numFailed, the count of
        // patch items, into errorCode, and numQueued into retryCount. Mode 0 is always used.
        ProgressInfo progress = new ProgressInfo();
        progress.setMode(0);
        progress.setTotalBytes(total);
        progress.setDownloadedBytes(current);
        progress.setErrorCode(numFailed);
        progress.setRetryCount(numQueued);

        return progress;
    }

    /**
     * 更新所有的应用.
     */
    public void updateAll() {
        if (!DownloadUtil.checkNetworkAndWarn(mContext)) {
            return;
        }

        // 还没有开始下载的
        Collection newStartDownloads = new ArrayList();
        // 下载失败或者暂停的需要重新开始下载
        ArrayList maybeCanceldItems = new ArrayList();

        Iterator it = mWaitingItems.values().iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            if (!mDownloadingItems.containsKey(item.getKey())) {
                newStartDownloads.add(item);
            } else if (item.pausedDownload || item.isFinished()) {
                maybeCanceldItems.add(item);
            }
        }

        cancelDownloads(maybeCanceldItems, true);

        // 签名不一致的应用数
        int numFailed = 0;
        // 加入下载队列
        ArrayList urls = new ArrayList();
        it = newStartDownloads.iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();

            // Only updates that have not started and are not installing are queued. Each becomes a
            // visible, priority-1 download in mDownloadingItems, the store and the silent queue.
            if (item.isUpdateNotStarted() && !item.isInstallRunning()) {
                item.priority = 1;
                item.appId = 5;
                item.progress = 0;
                item.paused = false;
                item.setSilentUpdate(false);
                LogUtil.debug(TAG, TAG
                                   + "----updateAll-------item.setSilentUpdate(false);key ="
                                   + item.getAppName(mContext));
                mDownloadingItems.put(item.getKey(), item);
                mItemStore.put(item.getKey(), item);
                mSilentDownloadItems.put(item.getKey(), item);
                urls.add(item);

                // 如果是在更新签名不一致的应用
                if (!TextUtils.isEmpty(item.getSignMd5(mContext))
                    && !TextUtils.isEmpty(item.serverSignMd5)
                    && !item.getSignMd5(mContext).equals(item.serverSignMd5)) {
                    numFailed++;
                }
                notifyStatusChanged(item.getKey(), DownloadState.DOWNLOADING);
            }
        }

        if (numFailed > 0 && PrefUtils.isAutoInstallEnabled(mContext)) {
            // 开启了自动安装
            Resources res = mContext.getResources();
            Toast.makeText(mContext, res.getString(R.string.silent_show_sign_not_match, numFailed),
                Toast.LENGTH_LONG).show();
        }

        // The queue is persisted before processing begins, and processSilentQueue starts only its
        // first entry.
        WaitingListStore.getInstance(mContext).insertAll(urls);
        processSilentQueue();
    }

    /**
     * Returns null for a null key instead of querying the map.
     */
    public AppItem getDownloadingItem(String packageKey) {
        return mDownloadingItems != null && packageKey != null ? (AppItem) mDownloadingItems.get(packageKey)
                : null;
    }

    /**
     * Returns the live map, so callers' changes affect the silent queue, but not its persisted
     * copy.
     */
    public HashMap getSilentDownloads() {
        return mSilentDownloadItems;
    }

    /**
     * Acts only when the waiting entry with this key is in DOWNLOAD_FINISH. The passed item is
     * then reset to an undownloaded update at progress 0, saved, and announced as DELETE. Its file
     * is deleted asynchronously without another database update when delete is true.
     */
    public void retryDownload(Context context, AppItem item, boolean delete) {
        AppItem tmp = (AppItem) mWaitingItems.get(item.getKey());
        if (tmp == null || (tmp.getState() != DownloadState.DOWNLOAD_FINISH)) {
            // 等待列表中没有，或者未下载完成
        } else {
            item.priority = 2;
            item.appId = 5;
            item.setState(DownloadState.WILLDOWNLOAD);
            item.progress = 0;
            mItemDb.updateExistingApp(item);
            notifyStatusChanged(item.getKey(), DownloadState.DELETE);
            if (delete) {
                deleteFileAsync(item, false);
            }
        }
    }

    /**
     * Entries without a type are ignored. Type, label and ranks are copied onto the installed item
     * with that package name and saved at once. The game list is rebuilt only for "game".
     */
    public void updateItemInfo(TiebaInfo tiebaInfo) {
        if (tiebaInfo == null || TextUtils.isEmpty(tiebaInfo.getType())) {
            return;
        }
        AppItem item = (AppItem) mItemsByPackage.get(tiebaInfo.getPackageName());
        if (item != null) {
            item.setAppType(tiebaInfo.getType());
            item.setAppTypeLabel(tiebaInfo.getTiebaName());
            item.setSortRank(tiebaInfo.getActiveUserCount());
            item.setSortSubRank(tiebaInfo.getUserCount());
            LocalAppDao.getInstance(mContext).insertOrReplaceApp(item);
            if ("game".equals(tiebaInfo.getType())) {
                new GameListModel(mContext).refresh(true);
            }
        }
    }

    /**
     * Silent updates are removed without a database update in the delete task and without a DELETE
     * notification. The item is also dropped from the silent queue, and processSilentQueue then
     * starts the next queued download.
     */
    public void deleteItem(AppItem item, boolean deleteFile) {
        if (item == null || item.getKey() == null) {
            return;
        }
        removeItem(item, true, deleteFile, !item.isSilentUpdate());
        if (!item.isSilentUpdate()) {
            notifyStatusChanged(item.getKey(), DownloadState.DELETE);
        }
        if (mSilentDownloadItems.containsKey(item.getKey())) {
            mSilentDownloadItems.remove(item.getKey());
            WaitingListStore.getInstance(mContext).removeApp(item);
        }
        processSilentQueue();
    }

    /**
     * Always removes the item from mDownloadingItems and, when cancelTask is set, its download
     * from mDownloadManager. An update is reset to a not-started waiting update (downloadId -1,
     * progress 0, size text "0") and its record is kept. Any other item is deleted from the
     * database and the store. updateDb is passed only to the file-delete task.
     */
    public void removeItem(AppItem item, boolean cancelTask, boolean deleteFiles,
                           boolean updateDb) {
        if (item == null || item.getKey() == null) {
            return;
        }
        mDownloadingItems.remove(item.getKey());
        if (cancelTask) {
            if (item.downloadId != -1 && item != null) {
                mDownloadManager.remove(new long[]{
                    item.downloadId
                });
            }
        }
        DownloadStatistics.getInstance(mContext).removeItem(item);
        AppUtils.cancelNotification(mContext, item.getKey());
        if (item.isUpdate()) {
            item.priority = 2;
            item.appId = 5;
            item.pausedDownload = false;
            item.progress = 0;
            item.downloadedSizeText = "0";
            item.paused = false;
            item.downloadId = -1;
            item.setState(DownloadState.WILLDOWNLOAD);
            item.setSilentUpdate(false);
            mWaitingItems.put(item.getKey(), item);
            mItemStore.put(item.getKey(), item);
            mItemDb.updateExistingApp(item);
        } else {
            mItemDb.deleteApp(item);
            mItemStore.remove(item.getKey());
        }
        refreshDownloadTitle();
        mItemStore.sort();
        if (deleteFiles) {
            deleteFileAsync(item, updateDb);
        }
    }

    /**
     * Wires up download callbacks on first use, with a double check under this. Listeners are
     * compared with equals against the still-live references, so a listener is stored once, and
     * only weakly.
     */
    public void addListener(DownloadListener listener) {
        if (mDownloadListener == null) {
            synchronized (this) {
                if (mDownloadListener == null) {
                    initListener();
                }
            }
        }
        synchronized (mWeakListeners) {
            Iterator it = mWeakListeners.iterator();
            while (it.hasNext()) {
                WeakReference listenerRef = (WeakReference) it.next();
                DownloadListener item = (DownloadListener) listenerRef.get();
                if (listener.equals(item)) {
                    return;
                }
            }
            mWeakListeners.add(new WeakReference(listener));
        }
    }

    /**
     * Adds without checking for duplicates. The caller must later call removeAppListener, because
     * the list holds strong references.
     */
    public void addAppListener(SettingsListener listener) {
        if (mDownloadListener == null) {
            initListener();
        }
        mAppListeners.add(listener);
    }

    /**
     * Iterates the unsynchronized ArrayList. A listener that adds or removes app listeners from
     * inside onIntSet would make the iterator throw ConcurrentModificationException.
     */
    public void notifyProgress(String packageKey, int progress) {
        Iterator it = mAppListeners.iterator();
        while (it.hasNext()) {
            SettingsListener listener = (SettingsListener) it.next();
            listener.onIntSet(packageKey, progress);
        }
    }

    public void notifyStatusChanged(String packageKey, DownloadState status) {
        if (mPendingFilter != null) {
            AppItem item = getItemStore().getByKey(packageKey);
            if (item != null && mPendingFilter.contains(item.getPackageName())) {
                if (NetworkUtils.handlePendingFilter(mContext, mPendingFilter, false)) {
                    mPendingFilter = null;
                }
            }
        }
        // Every live weak listener hears the change on the calling thread. References whose
        // listener has been collected are removed during the same pass.
        synchronized (mWeakListeners) {
            Iterator it = mWeakListeners.iterator();
            while (it.hasNext()) {
                WeakReference listenerRef = (WeakReference) it.next();
                DownloadListener listener = (DownloadListener) listenerRef.get();
                if (listener != null) {
                    listener.onStateChanged(packageKey, status);
                } else {
                    it.remove();
                }
            }
        }
    }

    /**
     * Passed true when a package is installed and false when one is removed.
     */
    public void notifyFlagChanged(String packageKey, boolean value) {
        Iterator it = mAppListeners.iterator();
        while (it.hasNext()) {
            SettingsListener listener = (SettingsListener) it.next();
            listener.onBoolSet(packageKey, value);
        }
    }

    /**
     * Despite its name, this resumes: every item loses its paused mark, and each one with a
     * download id is resumed with the given clear flag. When none had an id, the silent queue is
     * started instead. An empty list returns without doing either.
     */
    public void cancelDownloads(ArrayList items, boolean clear) {
        if (items.size() == 0) {
            return;
        } else {
            long[] ids = new long[items.size()];
            int resumed = 0;
            for (int i = 0; i < items.size(); i++) {
                ((AppItem) items.get(i)).pausedDownload = false;
                if (((AppItem) items.get(i)).downloadId != -1) {
                    ids[i] = ((AppItem) items.get(i)).downloadId;
                    mDownloadManager.resumeDownload(ids[i], clear);
                    resumed++;
                }
            }
            if (resumed == 0) {
                processSilentQueue();
            }
        }
    }

    /**
     * Batch form of updateItemInfo. It skips entries without a type, saves all matched items in
     * one call, and does not rebuild the game list.
     */
    public void updateItemsInfo(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList items = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TiebaInfo tiebaInfo = (TiebaInfo) it.next();
            if (tiebaInfo == null || TextUtils.isEmpty(tiebaInfo.getType())) {
                continue;
            }
            AppItem item = (AppItem) mItemsByPackage.get(tiebaInfo.getPackageName());
            if (item != null) {
                item.setAppType(tiebaInfo.getType());
                item.setAppTypeLabel(tiebaInfo.getTiebaName());
                item.setSortRank(tiebaInfo.getActiveUserCount());
                item.setSortSubRank(tiebaInfo.getUserCount());
                items.add(item);
            }
        }
        if (items.size() > 0) {
            LocalAppDao.getInstance(mContext).saveApps(items);
        }
    }

    /**
     * totalCount ends as the number of downloads that are waiting updates and neither paused nor
     * failed. The notice appears when at most one is left, except when justOne is set and exactly
     * one remains.
     */
    public void showUpdateFinishNotice(boolean justOne) {
        int totalCount = mDownloadingItems.size();
        Iterator it = mDownloadingItems.values().iterator();
        while (it.hasNext()) {
            AppItem item = (AppItem) it.next();
            if (!mWaitingItems.containsKey(item.getKey())) {
                totalCount--;
            } else {
                if (item.pausedDownload) {
                    totalCount--;
                }
                if (item.isFinished()) {
                    totalCount--;
                }
            }
        }
        // 更新完成 提示
        if (totalCount <= 1) {
            if (justOne && totalCount == 1) {
                // 还剩一个应用时不提示
            } else {
                // Adds the in-memory counters to the stored totals and saves them. Example: stored
                // 2 apps and 30 MB plus pending 1 and 10 MB saves 3 and 40 MB and shows those
                // values. A dialog opens when any activity is on the stack, otherwise a
                // notification.
                String countStr = PrefUtils.getPendingUpdateValue(mContext, 1);
                String sizeStr = PrefUtils.getPendingUpdateValue(mContext, 2);
                int count = Integer.parseInt(countStr);
                long size = Long.parseLong(sizeStr);
                PrefUtils.savePendingUpdate(mContext, mPendingUpdateCount + count, mPendingUpdateSize + size);
                count = count + mPendingUpdateCount;
                size = size + mPendingUpdateSize;
                if (count > 0 || mPendingUpdateCount > 0) {
                    String sizeText = Formatter.formatFileSize(mContext, size);
                    if (BaseActivity.activityStack.size() > 0) {
                        Intent intent = new Intent();
                        String newTitle =
                                mContext.getResources().getString(R.string.silent_notification_title,
                                    count);
                        String newCaption =
                                mContext.getResources().getString(R.string.silent_notification_caption,
                                    sizeText);
                        intent.putExtra("title", newTitle);
                        intent.putExtra("caption", newCaption);
                        intent.setClass(mContext, SilentUpdateFinishDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        AppUtils.showUpdateFinishedNotification(mContext, "" + count, sizeText);
                    }

                    mPendingUpdateCount = 0;
                    mPendingUpdateSize = 0;
                }
            }
        }
    }

    /**
     * Saves the item as a favorite. A row id of -1 means nothing was stored. Only on success is
     * the item added to the category store, which loads first if it is empty, and the change
     * broadcast.
     */
    public boolean saveItem(AppItem item) {
        long id = FavoritesDao.getInstance(mContext).save(item);
        boolean res = false;
        if (id != -1) {
            getInstance(mContext).getCategoryStoreForQuery().put(item.getPackageName(), item);
            getInstance(mContext).sendFavoriteChanged();
            res = true;
        }
        return res;
    }

    /**
     * An empty code returns the live values view of the installed map, which follows later
     * changes. Any other code returns a snapshot list of items whose type code equals it.
     */
    public Collection getItemsByCategory(String code) {
        Collection items;
        if (TextUtils.isEmpty(code)) {
            items = mInstalledItems.values();
        } else {
            ArrayList list = new ArrayList();
            Iterator iterator = mInstalledItems.values().iterator();
            while (iterator.hasNext()) {
                AppItem item = (AppItem) iterator.next();
                if (TextUtils.equals(item.getAppTypeCode(), code)) {
                    list.add(item);
                }
            }
            items = list;
        }
        return items;
    }

    /**
     * The null check keeps mDownloadManager from ever receiving more than one state listener from
     * this instance.
     */
    public void initListener() {
        if (mDownloadListener == null) {
            mDownloadListener = new DownloadStateListener(this);
            mDownloadManager.addListener(mDownloadListener);
        }
    }

    /**
     * Starts a new thread per call. updateDb is handed to the task unchanged.
     */
    public void deleteFileAsync(AppItem item, boolean updateDb) {
        new FileDeleteTask(this, item, updateDb).start();
    }

    public void removeAppListener(SettingsListener listener) {
        mAppListeners.remove(listener);
    }

    /**
     * Runs on its own named thread, so the caller does not wait for the files.
     */
    public void deleteAllDownloadedApps(boolean deleteFile) {
        Thread appSearchThread =
                new Thread(new DownloadFinishTask(this, deleteFile), "appsearch_thread_deleteAllDownloadedAppsAsync");
        appSearchThread.start();
    }

    /**
     * Opposite of saveItem: on a successful delete by package name, the item leaves the category
     * store and the change is broadcast.
     */
    public boolean deleteItemFromDb(AppItem item) {
        boolean result = FavoritesDao.getInstance(mContext.getApplicationContext()).deleteByPackageName(item);
        if (result) {
            getInstance(mContext).getCategoryStoreForQuery().remove(item.getPackageName());
            getInstance(mContext).sendFavoriteChanged();
        }
        return result;
    }

    /**
     * For store items whose key matches a cached package and its current version, a missing name
     * is filled from the package label and a missing key is set. Items of other versions are not
     * touched.
     */
    public void refreshAppNames() {
        if (mInstalledPackages == null) {
            mInstalledPackages = AppUtils.getThirdPartyApps(mContext);
        }
        for (PackageInfo packageInfo : (List<PackageInfo>) mInstalledPackages) {
            if (packageInfo != null) {
                String key = AppUtils.makeAppKey(packageInfo.packageName, packageInfo.versionCode);
                AppItem item = mItemStore.getByKey(key);
                if (item != null) {
                    if (item.getAppName(mContext) == null) {
                        item.setAppName(packageInfo.applicationInfo
                            .loadLabel(mContext.getPackageManager()).toString());
                    }
                    if (item.getKey() == null) {
                        item.setKey(key);
                    }
                }
            }
        }
    }

    /**
     * When pause is true, the silent flag is cleared and true is passed on to mDownloadManager. An
     * item that has not started yet is first started through DownloadUtil, as in
     * pauseAllDownloads. Statistics and listeners see PAUSED before the manager call.
     */
    public void pauseDownload(AppItem item, boolean pause) {
        item.pausedDownload = true;
        if (pause) {
            item.setSilentUpdate(false);
        }

        if (!item.paused && item.downloadId == -1) {
            if (item.isUpdate()) {
                DownloadUtil.changeSilentToNormalUpdate(mContext, item, null);
            } else {
                DownloadUtil.startUpdate(mContext, item);
            }

            if (mSilentDownloadItems.containsKey(item.getKey())) {
                mSilentDownloadItems.remove(item.getKey());
                WaitingListStore.getInstance(mContext).removeApp(item);
            }
        }

        DownloadStatistics.getInstance(mContext).recordDownloadPause(item);
        item.setState(DownloadState.PAUSED);
        notifyStatusChanged(item.getKey(), DownloadState.PAUSED);

        mDownloadManager.pause(item.downloadId, pause);
    }

    /**
     * True for a finished state or for any entry in mDownloadingItems, so running and paused
     * downloads count as well.
     */
    public boolean isDownloaded(AppItem item) {
        return (item.getState() == DownloadState.DOWNLOAD_FINISH)
               || (mDownloadingItems.get(item.getKey()) != null) ? true : false;
    }

    /**
     * Turns a silent download into a visible one. Progress is read back from its record, e.g. 45
     * of 90 bytes gives 50. The item moves from both silent maps into the downloading, waiting and
     * store maps, is saved and announced, and is then resumed with clear set.
     */
    public boolean resumeSilentDownload(String key) {
        boolean result = false;
        if (mSilentDownloads.containsKey(key)) {
            AppItem item = (AppItem) mSilentDownloads.get(key);
            if (item == null) {
                return false;
            }
            item.setSilentUpdate(false);
            DownloadRecord record = mDownloadManager.getRecord(item.downloadId);
            if (record != null) {
                long currentSize = record.getCurrentBytes();
                long totalSize = record.getTotalBytes();
                if (currentSize > 0 && totalSize > 0) {
                    int progress = (int) ((currentSize * 100) / totalSize);
                    if (item.isPatchAvailable()) {
                        item.progress = progress;
                    } else {
                        item.progress = progress;
                    }
                }
            }
            item.pausedDownload = false;
            item.setDownloadFailed(false);
            item.paused = true;
            item.priority = 1;
            item.appId = 5;
            item.setState(DownloadState.WAITINGDOWNLOAD);
            mSilentDownloadItems.remove(key);
            mSilentDownloads.remove(key);
            mDownloadingItems.put(key, item);
            mWaitingItems.put(key, item);
            mItemStore.put(key, item);
            mItemDb.updateApp(item);
            notifyStatusChanged(key, item.getState());
            mDownloadManager.resumeDownload(item.downloadId, true);
            result = true;
        }
        return result;
    }

    public void checkSilentUpdateList() {
        if (!canSilentUpdate()) {
            // 在能够静默更新的时候才检查
            return;
        }

        // A new scan runs only when more than 24 hours (86,400,000 ms) have passed since the last
        // one and external storage has more than 500 MB free. The single & makes both checks
        // always run.
        long recentCheckTime = PrefUtils.getLastSilentCheckTime(mContext);
        boolean shouldCheck1 =
                (System.currentTimeMillis() - recentCheckTime) > (24 * 60 * 60 * 1000) ? true
                        : false;
        boolean shouldCheck2 =
                StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory()) > (500 * 1024 * 1024) ? true
                        : false;

        // 距上次检查超过一天且存储空间大于500MB
        boolean shouldCheck = shouldCheck1 & shouldCheck2;
        HashSet currentSilentUpdateSet = new HashSet();
        ArrayList currentSilentUpdateList = new ArrayList();
        ArrayList newSilentUpdateList = new ArrayList();

        int currentSilentUpdateCount = 0;

        Collection pausedSilentUpdateSet = mSilentDownloads.values();
        // Picks up to five paused silent downloads that are not finished and not repacking a
        // patch. They are resumed at the end.
        for (Iterator it = pausedSilentUpdateSet.iterator(); it.hasNext(); ) {
            AppItem item = (AppItem) it.next();
            // 最多同时5个静默下载，正在拼包的不再重新开始
            if (currentSilentUpdateCount < 5
                && ((item.pausedDownload
                     && item.getState() != DownloadState.DOWNLOAD_FINISH && !(item.isPatchAvailable() && item.getState() == DownloadState.PACKING))
                    )) {
                currentSilentUpdateCount++;
                currentSilentUpdateSet.add(item.getKey());
                currentSilentUpdateList.add(item);
            }
        }

        if (shouldCheck) {
            if (currentSilentUpdateCount < 5) {
                ArrayList allSilentUpdateList = new ArrayList();
                // Candidates are waiting updates that were not just picked, not completed or
                // installing, not priority 3, and not already queued or downloading.
                for (Iterator iterator = mWaitingItems.values().iterator(); iterator.hasNext();) {
                    AppItem item = (AppItem) iterator.next();
                    if (!currentSilentUpdateSet.contains(item.getKey()) // 暂停的已经添加到重新下载列表中
                        && !item.isCompleted() // 已经完成
                        && !item.isInstallRunning()
                        && item.priority != 3
                        && !mSilentDownloadItems.containsKey(item.getKey()) // 不在静默下载列表中
                        && !mDownloadingItems.containsKey(item.getKey()) // 正在被下载
                    ) {
                        allSilentUpdateList.add(item);
                    }
                }
                if (!allSilentUpdateList.isEmpty()) {
                    Collections.sort(allSilentUpdateList, new AppComparator());
                    int needNewSilentUpdateCount;
                    needNewSilentUpdateCount = 5 - currentSilentUpdateCount;
                    // Fills the slots left up to five. Example: 2 paused picks and 7 candidates
                    // give 5 - 2 = 3 new silent downloads, taken in AppComparator order.
                    if (allSilentUpdateList.size() <= needNewSilentUpdateCount) {
                        needNewSilentUpdateCount = allSilentUpdateList.size();
                    }
                    for (int i = 0; i < needNewSilentUpdateCount; i++) {
                        AppItem item = (AppItem) allSilentUpdateList.get(i);
                        currentSilentUpdateCount++;
                        LogUtil.debug(TAG, "-------checkSilentUpdateList-----setSilentUpdate(true); key ="
                                           + item.getAppName(mContext));
                        item.setSilentUpdate(true);
                        item.priority = 1;
                        item.appId = 5;
                        item.progress = 0;
                        item.paused = false;
                        AppItem cloneItem = null;
                        // Copies go into the silent maps, so the waiting-list item stays separate
                        // from the silent download. A failed copy is only logged and that
                        // candidate is skipped.
                        try {
                            cloneItem = item.copyItem();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (cloneItem != null) {
                            mSilentDownloadItems.put(cloneItem.getKey(), cloneItem);
                            mSilentDownloads.put(cloneItem.getKey(), cloneItem);
                            newSilentUpdateList.add(cloneItem);
                        }
                    }
                }
            }
            if (!newSilentUpdateList.isEmpty()) {
                WaitingListStore.getInstance(mContext).insertAll(newSilentUpdateList);
            }
            // The check time is saved only when some silent work exists, so an empty scan is
            // retried on the next call.
            if (currentSilentUpdateCount > 0) {
                PrefUtils.saveSilentCheckTime(mContext);
            }
        }
        // Paused silent downloads are resumed without clearing. Only when there are none does the
        // queue start its next entry.
        if (currentSilentUpdateList.size() > 0) {
            cancelDownloads(currentSilentUpdateList, false);
        } else {
            processSilentQueue();
        }
    }

    /**
     * An existing entry for the key is never replaced. The download title row is dropped either
     * way.
     */
    public void addDownloadingItem(AppItem item) {
        if (!mDownloadingItems.containsKey(item.getKey())) {
            mDownloadingItems.put(item.getKey(), item);
            mItemStore.put(item.getKey(), item);
        }
        refreshDownloadTitle();
    }

    /**
     * Runs GameCheckTask once, five seconds later, on a Timer thread of its own.
     */
    public synchronized void scheduleDelayedCheck() {
        if (!mCheckScheduled) {
            mCheckScheduled = true;
            new Timer().schedule(new GameCheckTask(this), 5000L);
        }
    }

    /**
     * Same as deleteItem with file deletion, so it also starts the next queued silent download.
     */
    public void removeItemAndFiles(AppItem item) {
        deleteItem(item, true);
    }

    /**
     * Built lazily from the own package and cached afterwards.
     */
    public AppItem getSelfItem() {
        if (mSelfItem == null) {
            mSelfItem = AppUtils.createAppInfo(mContext, mContext.getPackageName());
        }
        return mSelfItem;
    }

    /**
     * Updates go back to the waiting list and are saved. Every item leaves mDownloadingItems. The
     * download title row goes when none remain, and the store is resorted.
     */
    public void finishDownload(AppItem item) {
        if (item.isUpdate()) {
            mWaitingItems.put(item.getKey(), item);
            mItemDb.updateExistingApp(item);
        }

        mDownloadingItems.remove(item.getKey());
        if (mDownloadingItems.size() == 0) {
            mItemStore.remove("download_category_title_key");
        }

        mItemStore.sort();
    }

    /**
     * Non-null only while handlePackageRemoved notifies listeners.
     */
    public AppItem getUninstallingItem() {
        return mUninstallingItem;
    }

    /**
     * Needs a network, otherwise a toast is shown and nothing else happens. Every click that does
     * not open the dialog raises the pack-failure counter, so the second click on the same item
     * offers deletion. First click: count 0 becomes 1 and a retry runs; second click: the dialog
     * opens and the count resets.
     */
    public void onItemClick(AppItem clickedItem) {
        boolean res = NetworkUtils.isNetworkConnected(mContext);
        if (!res) {
            Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        AppItem downloadItem = clickedItem;
        if (downloadItem.getPackFailedNum() >= 1 && BaseActivity.activityStack.getLast() != null) {
            // 包处理失败过一次，提示用户删除之后重新更新
            downloadItem.resetPackFailedNum();
            String message =
                    mContext.getString(R.string.silent_failed2_content,
                        downloadItem.getAppName(mContext),
                        Formatter.formatFileSize(mContext, downloadItem.getNewPackageSize()));
            new AlertDialogBuilder((Context) BaseActivity.activityStack.getLast())
                    .setTitle(R.string.silent_failed_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DeleteClickListener(this, downloadItem))
                    .create().show();
            return;
        } else {
            downloadItem.increasePackFailedNum();
        }
        // Only patch items in PACKING_FAIL are retried. The file on disk decides: a complete .bin
        // is repacked, and a complete .apk is handed to mHandler as message 1000 in
        // DOWNLOAD_FINISH. An incomplete or missing file is deleted and the update restarts as a
        // normal download.
        if (downloadItem.isPatchAvailable()) {
            if (downloadItem.getState() == DownloadState.PACKING_FAIL) {
                Message handlerMessage = mHandler.obtainMessage();
                if (downloadItem.filePath.endsWith(".bin")) {
                    File packageFile = new File(downloadItem.filePath);
                    if (packageFile.exists()) {
                        // A .bin whose length equals the patch size is complete. For other
                        // lengths, a file that is not a zip is still repacked, and a zip is
                        // deleted and downloaded again.
                        if (packageFile.length() == downloadItem.getPatchSize()) {
                            // 打补丁失败，触发重新打补丁
                            repack(downloadItem);
                        } else {
                            boolean zipFile = NetworkUtils.isZipFile(downloadItem.filePath);
                            if (!zipFile) {
                                repack(downloadItem);
                                return;
                            }
                            // 不完整文件，删除
                            removeItemAndFiles(downloadItem);
                            DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem, null);
                        }
                    } else {
                        // 判断下载后的apk文件是否存在，存在即重新走一遍安装流程
                        File apkFile = new File(downloadItem.filePath.replace(".bin", ".apk"));
                        if (apkFile.exists()) {
                            if (apkFile.length() == downloadItem.getNewPackageSize()) {
                                downloadItem.setState(DownloadState.DOWNLOAD_FINISH);
                                handlerMessage.what = 1000;
                                handlerMessage.obj = downloadItem;
                                mHandler.sendMessage(handlerMessage);
                            } else {
                                // 不完整文件，删除
                                removeItemAndFiles(downloadItem);
                                DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem,
                                    null);
                            }
                        } else {
                            // 不存在，重新走一遍下载流程
                            removeItemAndFiles(downloadItem);
                            DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem, null);
                        }
                    }
                } else if (downloadItem.filePath.endsWith(".apk")) {
                    File apkFile = new File(downloadItem.filePath);
                    if (apkFile.exists()) {
                        if (apkFile.length() == downloadItem.getNewPackageSize()) {
                            // 安装失败，触发重新安装
                            downloadItem.setState(DownloadState.DOWNLOAD_FINISH);
                            handlerMessage.what = 1000;
                            handlerMessage.obj = downloadItem;
                            mHandler.sendMessage(handlerMessage);
                        } else {
                            // 不完整文件，删除
                            removeItemAndFiles(downloadItem);
                            DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem, null);
                        }

                    } else {
                        // 判断bin文件是否存在，存在即重新走一遍打补丁流程
                        File packageFile = new File(downloadItem.filePath.replace(".apk", ".bin"));
                        if (packageFile.exists()) {
                            if (packageFile.length() == downloadItem.getPatchSize()) {
                                repack(downloadItem);
                            } else {
                                // 不完整文件，删除
                                removeItemAndFiles(downloadItem);
                                DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem,
                                    null);
                            }
                        } else {
                            // 不存在，重新走一遍下载流程
                            removeItemAndFiles(downloadItem);
                            DownloadUtil.changeSilentToNormalUpdate(mContext, downloadItem, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads from the database whenever the store is empty, so with no saved records every call
     * queries again.
     */
    public IndexSortedStore getCategoryStoreForQuery() {
        if (mCategoryStore == null || mCategoryStore.size() <= 0) {
            loadDownloadStates();
        }
        return mCategoryStore;
    }

    /**
     * Marks the item as waiting (paused true, not paused-by-user), announces WAITINGDOWNLOAD,
     * resumes it with clear set, records the resume and clears any notification for its key.
     */
    public void queueDownload(AppItem item) {
        item.pausedDownload = false;
        item.paused = true;
        item.setState(DownloadState.WAITINGDOWNLOAD);
        notifyStatusChanged(item.getKey(), DownloadState.WAITINGDOWNLOAD);
        mDownloadManager.resumeDownload(item.downloadId, true);
        DownloadStatistics.getInstance(mContext).recordDownloadResume(item);
        String key = item.getKey();
        if (!TextUtils.isEmpty(key)) {
            AppUtils.cancelNotification(mContext, key);
        }
    }

    /**
     * Undoes all four registrations at once. Calling it again without re-registering makes Android
     * throw IllegalArgumentException.
     */
    public void unregisterPackageReceiver() {
        mContext.unregisterReceiver(mPackageReceiver);
    }

    /**
     * Sends a one-item brief-info request. GiftCallback receives the manager and the request.
     */
    public void uploadInstalledItem(AppItem item) {
        ArrayList items = new ArrayList();
        items.add(item);
        AppBriefInfoRequest req = new AppBriefInfoRequest(mContext);
        req.setApps(items);
        req.start(new GiftCallback(this, req));
    }

    /**
     * The waiting list is rebuilt before the ignored list. Each rebuild removes only its own keys
     * from mItemStore, so the two do not remove each other's rows.
     */
    public void refreshAll() {
        refreshDownloadStates();
        loadIgnored();
    }

    /**
     * The stored silent copy and the passed item can be different objects, because
     * checkSilentUpdateList queues copies, so the download of each is removed. The item also
     * leaves both silent maps and the persisted queue, and its file is deleted without a database
     * update.
     */
    public void deleteOneSilentDownload(AppItem item) {
        AppItem pausedItem = (AppItem) mSilentDownloads.remove(item.getKey());
        LogUtil.debug(TAG, "--------deleteOneSilentDownload =" + item.getKey());
        if (pausedItem != null && pausedItem.downloadId != -1) {
            mDownloadManager.remove(new long[]{
                pausedItem.downloadId
            });
        }
        LogUtil.debug(TAG, "----deleteOneSilentDownload----mSilentDownloadList.remove =" + item.getKey());
        mSilentDownloadItems.remove(item.getKey());

        WaitingListStore.getInstance(mContext).removeApp(item);

        if (item.downloadId != -1) {
            mDownloadManager.remove(new long[]{
                item.downloadId
            });
        }
        DownloadStatistics.getInstance(mContext).removeItem(item);
        deleteFileAsync(item, false);
    }

    /**
     * Reloads favorites into the category store and tells this app's own components through a
     * package-scoped broadcast.
     */
    public void refreshCollection() {
        loadDownloadStates();
        Intent intent = new Intent("action_com_baidu_appsearch_dataset_refreshed");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * A silent download is cancelled first. The item then gets priority 4 and appId 9, the same
     * marks loadIgnored uses, leaves the waiting list, is saved, enters the store and the ignored
     * map, and the update notification is refreshed.
     */
    public void ignoreItem(AppItem item) {
        if (item.isSilentUpdate()) {
            getInstance(mContext).deleteOneSilentDownload(item);
            item.setSilentUpdate(false);
        }
        item.priority = 4;
        item.appId = 9;
        item.getApkSizeText(mContext);
        mWaitingItems.remove(item.getKey());
        AppDatabase.getInstance(mContext).updateExistingApp(item);
        mItemStore.put(item.getKey(), item);
        HashMap map = getInstance(mContext).getIgnoredItems();
        map.put(item.getKey(), item);
        AppUtils.refreshUpdateNotification(mContext);
    }

    /**
     * Takes the records with priority 4 or 3 (exactly those loadDownloadingItems skips),
     * normalizes them to priority 4, appId 9 and WILLDOWNLOAD, and rebuilds the ignore title row.
     */
    public void loadIgnored() {
        ArrayList items = mItemDb.getUpdatable();
        for (Iterator iterator = mIgnoredItems.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            mItemStore.remove(key);
        }
        mIgnoredItems.clear();
        Map statusMap = AppStatusManager.getInstance(mContext).getAllAppStatus();
        for (AppItem item : (ArrayList<AppItem>) items) {
            if (item.priority != 4 && item.priority != 3) {
                continue;
            }
            AppUsageRecord usage = (AppUsageRecord) statusMap.get(item.getPackageName());
            if (usage != null) {
                int ntimes = usage.launchTimes + usage.launchTimesToday;
                item.setFreq(ntimes);
            }
            item.priority = 4;
            item.appId = 9;
            item.getApkSizeText(mContext);
            item.setState(DownloadState.WILLDOWNLOAD);
            mIgnoredItems.put(item.getKey(), item);
            mItemStore.put(item.getKey(), item);
        }
        updateIgnoreTitle();
    }

    /**
     * The old row is removed first, so its count never goes stale. A new row (priority 0, appId 8)
     * is added only while ignored items exist, named from R.string.ignore with their count.
     */
    public void updateIgnoreTitle() {
        boolean ignoredItemsExist = mIgnoredItems.size() > 0;
        mItemStore.remove("ignore_category_titl_key");
        if (ignoredItemsExist) {
            AppItem item = new AppItem();
            item.setAppName(mContext.getResources().getString(R.string.ignore, mIgnoredItems.size()));
            item.priority = 0;
            item.appId = 8;
            item.setKey("ignore_category_titl_key");
            mItemStore.put("ignore_category_titl_key", item);
        }
    }

    /**
     * Like the getters below, this returns the live map itself. Changes made by callers alter the
     * manager's state directly.
     */
    public ConcurrentHashMap getDownloadingItems() {
        return mDownloadingItems;
    }

    public RecencySortedStore getItemStore() {
        return mItemStore;
    }

    public HashMap getWaitingItems() {
        return mWaitingItems;
    }

    public HashMap getIgnoredItems() {
        return mIgnoredItems;
    }

    public ConcurrentHashMap getInstalledItems() {
        return mInstalledItems;
    }

    public ConcurrentHashMap getItemsByPackage() {
        return mItemsByPackage;
    }

    /**
     * Only removes the download title row from the store; it never inserts one.
     */
    public void refreshDownloadTitle() {
        mItemStore.remove("download_category_title_key");
    }

    /**
     * Handles one queue entry per call. A silent update starts only if it is in mSilentDownloads
     * and canSilentUpdate allows it. A visible update restarts as a normal update while it is
     * still waiting. Any other entry starts a download, preferring the category-store copy. Stale
     * entries are dropped and the call recurses, so depth is bounded by the queue size.
     */
    public void processSilentQueue() {
        Collection silentItems = mSilentDownloadItems.values();
        if (silentItems.size() > 0) {
            AppItem item = (AppItem) silentItems.iterator().next();
            if (item.isSilentUpdate()) {
                if (mSilentDownloads.containsKey(item.getKey())) {
                    AppItem downloadItem = (AppItem) mSilentDownloads.get(item.getKey());
                    if (canSilentUpdate()) {
                        DownloadUtil.updateSilentDownload(mContext, downloadItem, null);
                    }
                } else {
                    WaitingListStore.getInstance(mContext).removeApp(item);
                    mSilentDownloadItems.remove(item.getKey());
                    processSilentQueue();
                }
            } else if (item.isUpdate()) {
                if (mWaitingItems.containsKey(item.getKey())) {
                    AppItem tmpItem = (AppItem) mWaitingItems.get(item.getKey());
                    DownloadUtil.changeSilentToNormalUpdate(mContext, tmpItem, null);
                } else {
                    WaitingListStore.getInstance(mContext).removeApp(item);
                    mSilentDownloadItems.remove(item.getKey());
                    processSilentQueue();
                }
            } else {
                if (mCategoryStore.getByKey(item.getPackageName()) != null) {
                    DownloadUtil.startUpdate(mContext,
                        mCategoryStore.getByKey(item.getPackageName()));
                } else {
                    DownloadUtil.startUpdate(mContext, item);
                }
            }
            // The handled entry is removed even when canSilentUpdate blocked the start. After a
            // recursive call this removes an already removed key, which does nothing.
            WaitingListStore.getInstance(mContext).removeApp(item);
            mSilentDownloadItems.remove(item.getKey());
        }
    }

    /**
     * onProgress(1) serves as a plain "redraw" signal to every live weak listener. Collected
     * references are pruned in the same pass.
     */
    public void notifyListenersRefresh() {
        synchronized (mWeakListeners) {
            Iterator it = mWeakListeners.iterator();
            while (it.hasNext()) {
                WeakReference listenerRef = (WeakReference) it.next();
                DownloadListener listener = (DownloadListener) listenerRef.get();
                if (listener != null) {
                    listener.onProgress(1);
                } else {
                    it.remove();
                }
            }
        }
    }

    /**
     * Broadcast with no target package after favorites change, so every matching receiver can get
     * it.
     */
    public void sendFavoriteChanged() {
        mContext.sendBroadcast(new Intent("com.baidu.gamecenter.action_favoite_changed"));
    }

    public void clearAppListeners() {
        mAppListeners.clear();
    }
}
