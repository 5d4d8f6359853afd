/*
 * Lists running apps that may be stopped. It walks running processes and then started services,
 * merges them per package into AppInfo entries held in the caller's map, applies the stopping
 * policy and returns the killable entries, reporting progress through a TaskCallback. The policy
 * combines per-package running types, read once from the apprunning table into the singleton, with
 * static system-prefix and keep lists. It also checks the default input method, home and launcher
 * packages, which are looked up through Android services and cached in static fields.
 */
package com.baidu.sdk.booster.youhua.task.running;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.task.AppInfo;
import com.baidu.sdk.booster.youhua.trash.InputMethodHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RunningAppManager {
    private static RunningAppManager instance;
    private static final boolean debug = BoosterPrefs.debugEnabled;

    /**
     * Entries ending in '.' match as prefixes and the rest only exactly, so
     * 'com.android.providers.media' is a system package but 'android.test' is not.
     */
    private static final String[] systemPrefixes = {
            "com.android.providers.", // android.providers...
            "system", "com.android.phone", "android",
            "com.android.systemui", "com.baidu.easyroot" };

    /**
     * Always keep running
     */
    private static final String[] whitelist = { };

    /**
     * Matched exactly by binary search, which needs the sort in the static block below.
     */
    private static final String[] keepPackages = { "com.android.smspush",
            "com.android.mms",
            // Xiaomi
            "com.wali.miui.networkassistant",
            "com.bel.android.dspmanager", "com.android.bluetooth",
            // Meizu
            "com.meizu.cloud", "com.sonyericsson.android.support",
            "com.sonyericsson.digitalclockwidget",
            "com.google.android.apps.maps",
            "com.google.android.location", "com.google.android.gsf",
            "com.motorola.usb", "com.sec.android.widgetapp.digitalclock",
            "com.sec.android.widgetapp.buddiesnow",
            "com.sec.android.provider.logsprovider" };

    /**
     * 包名到运行策略的映射：1 通常允许运行，-1 通常不允许运行，0 受默认策略控制
     */
    private final HashMap runningTypes = new HashMap();
    private final ArrayList allApps = new ArrayList();
    private final AppControlDbHelper dbHelper;

    static {
        Arrays.sort(keepPackages);
    }

    /**
     * Loads every row of apprunning into runningTypes when the singleton is built; the helper
     * holds the application context rather than the caller's.
     */
    private RunningAppManager(Context context) {
        dbHelper = new AppControlDbHelper(context.getApplicationContext());
        SQLiteDatabase sqLiteDb = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDb.query("apprunning", new String[] { "p_name",
                "p_type" }, null, null, null, null, null);
        // Column indices 0 and 1 follow the projection order p_name, p_type.
        while (cursor.moveToNext()) {
            final String pkg = cursor.getString(0);
            runningTypes.put(pkg, cursor.getInt(1));
        }
        cursor.close();
        // After this, running types are read only from runningTypes in memory.
        sqLiteDb.close();
    }

    /**
     * The context of the first call creates the instance; later contexts are ignored.
     */
    public static RunningAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new RunningAppManager(context);
        }
        return instance;
    }

    /**
     * Returns processName when pkgList contains it, otherwise the last pkgList entry, or
     * processName if pkgList is null or empty; for example, process 'com.a:remote' with pkgList
     * ['com.a'] gives 'com.a'.
     */
    public static String resolvePackageName(
            ActivityManager.RunningAppProcessInfo proc) {
        String packageName = proc.processName;

        String maybe = null;
        if (proc.pkgList != null) {
            for (String pkg : proc.pkgList) {
                maybe = pkg;
                if (maybe.equals(packageName)) {
                    return packageName;
                }
            }
        }
        if (maybe != null) {
            packageName = maybe;
        }
        return packageName;
    }

    /**
     * appMap is both read and written: a package already present is reused without new checks, so
     * its processes and services add pids to one AppInfo. Returns only killable entries, each
     * once, and an empty list if no process list is available.
     */
    public static List getRunningTaskList(Context context,
            ActivityManager amMgr, HashMap appMap, boolean needAppInfo,
            boolean withFiltration, TaskCallback callback) {
        long startTime = SystemClock.elapsedRealtime();
        List<AppInfo> killables = new ArrayList<AppInfo>();

        List<ActivityManager.RunningAppProcessInfo> procList = amMgr
                .getRunningAppProcesses();
        if (procList != null) {
            if (callback != null) {
                // The progress total is the process count; each process skipped as non-user still
                // triggers an empty onApps call.
                callback.onCount(procList.size());
            }

            List<ActivityManager.RunningServiceInfo> serviceList = amMgr
                    .getRunningServices(100);

            RunningAppManager manager = RunningAppManager
                    .getInstance(context);
            PackageManager pm = context.getPackageManager();
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                final String pkgName = resolvePackageName(proc);
                AppInfo info = (AppInfo) appMap.get(pkgName);
                if (info == null) {
                    if (debug) {
                        Log.d("TKListMgrBase", "checking package " + pkgName
                                + " : " + proc.uid);
                    }

                    // Non-user packages are not put into appMap, so they are checked again if they
                    // appear later.
                    if (!isUserApp(pkgName, proc.uid)) {
                        if (callback != null) callback.onApps();
                        continue;
                    }

                    info = new AppInfo();
                    if (needAppInfo) {
                        ApplicationInfo apkInfo;
                        try {
                            apkInfo = pm.getApplicationInfo(pkgName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A package the PackageManager cannot find is skipped without a
                            // callback or an appMap entry.
                            continue;
                        }

                        info.loadFromProcess(pm, apkInfo, proc);
                    } else {
                        info.setProcessInfo(pkgName, proc);
                        info.system = InputMethodHelper.isSystemApp(
                                context, pkgName);
                    }

                    info.applyPolicy(context, manager);
                    // Runs after applyPolicy so it overrides the running type; the app's own
                    // package is never killable.
                    if (context.getPackageName().equals(pkgName)) {
                        info.killable = false;
                        info.self = true;
                        info.keep = true; // To make them un-removable
                    }
                    // With filtration, a killable app that is the default input method, the home
                    // app, a launcher or marked running is kept.
                    if (withFiltration && info.killable) {
                        if (isProtected(context, info)) {
                            info.killable = false;
                        }
                    }

                    if (debug) {
                        Log.d("TKListMgrBase", "package " + pkgName + ":"
                                + info.running + " mark--" + info.killable
                                + " : " + launchers.contains(pkgName));
                    }
                }

                info.addPid(proc.pid);
                appMap.put(pkgName, info);
                // With needAppInfo set and no label or icon, the entry stays in appMap but is
                // neither reported nor offered as killable.
                if (!needAppInfo || info.isComplete()) {
                    if (callback != null) {
                        callback.onApps(info);
                    }
                } else {
                    Log.w("TKListMgrBase", "Bad process: " + pkgName
                            + ", label: " + info.label + ", icon: "
                            + info.icon);
                    continue;
                }
                addIfKillable(info, killables);
            }

            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo service : serviceList) {
                    // Services that are not started or are restarting contribute nothing, not even
                    // an appMap entry.
                    if (!service.started || service.restarting > 0) {
                        continue;
                    }
                    final String pkgName = service.service.getPackageName();
                    AppInfo info = (AppInfo) appMap.get(pkgName);
                    if (info == null) {
                        if (debug) {
                            Log.d("TKListMgrBase", "checking package "
                                    + pkgName + " : " + service.uid);
                        }

                        if (!isUserApp(pkgName, service.uid)) {
                            continue;
                        }

                        info = new AppInfo();
                        if (needAppInfo) {
                            ApplicationInfo apk;
                            try {
                                apk = pm.getApplicationInfo(pkgName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                continue;
                            }

                            info.loadFromService(pm, apk, service);
                        } else {
                            info.setServiceInfo(pkgName, service);
                            info.system = InputMethodHelper.isSystemApp(
                                    context, pkgName);
                        }

                        info.applyPolicy(context, manager);
                        if (context.getPackageName().equals(pkgName)) {
                            info.killable = false;
                            info.self = true;
                            info.keep = true; // To make them un-removable
                        }
                        if (withFiltration && info.killable) {
                            if (isProtected(context, info)) {
                                info.killable = false;
                            }
                        }

                        if (debug) {
                            Log.d("TKListMgrBase", "package " + pkgName
                                    + " mark? " + info.killable);
                        }
                    }
                    info.addPid(service.pid);
                    // Service components accumulate per package; an app seen only as a process
                    // keeps an empty list.
                    info.services.add(service.service);

                    appMap.put(pkgName, info);
                    if (!needAppInfo || info.isComplete()) {
                        if (callback != null) {
                            callback.onApps(info);
                        }
                    } else {
                        Log.w("TKListMgrBase", "Bad service: " + pkgName
                                + ", label: " + info.label + ", service: "
                                + service.service);
                        continue;
                    }
                    addIfKillable(info, killables);
                }
            }

            if (debug) {
                Log.d("TKListMgrBase", "getRunningTaskList takes: "
                        + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }
        }
        return killables;
    }

    private static void addIfKillable(AppInfo info, List killables) {
        // contains uses AppInfo's identity equality, which suffices because one package maps to
        // one AppInfo object in appMap.
        if (info.killable && !killables.contains(info)) {
            killables.add(info);
        }
    }

    /**
     * True for the default input method package, the home package, a running app or any launcher
     * package; each call may refresh the caches below.
     */
    public static boolean isProtected(Context context, AppInfo info) {
        final String packageName = info.packageName;
        return packageName.equals(getTopPackage(context))
                || packageName.equals(getHomePackage(context))
                || info.running
                || getLauncherPackages(context).contains(
                        info.packageName);
    }

    public static boolean isWhitelisted(Context context,
            String packageName, boolean isSystem) {
        // The current input method and home packages are always kept, and whitelist entries ending
        // in '.' match as prefixes; after that, only system apps on keepPackages are kept.
        if (packageName.equals(getTopPackage(context))
                || packageName.equals(getHomePackage(context))) {
            return true;
        }
        for (String aWhitelist : whitelist) {
            if (packageName.equals(aWhitelist)) {
                return true;
            }
            if (aWhitelist.endsWith(".")) {
                if (packageName.startsWith(aWhitelist)) return true;
            }
        }
        // only system apps on the keep list are kept
        if (isSystem) return isKeptPackage(packageName);
        return false;
    }

    public static boolean isKeptPackage(String packageName) {
        return Arrays.binarySearch(keepPackages, packageName) >= 0;
    }

    /**
     * On Android, uids below 10000 belong to system processes, and known system name prefixes are
     * excluded too.
     */
    public static boolean isUserApp(String packageName, int uid) {
        return uid >= 10000 && !isSystemPackage(packageName);
    }

    /**
     * Cached for the process lifetime once non-empty, and guarded by the class lock of
     * getLauncherPackages.
     */
    private static ArrayList launchers = new ArrayList();

    /**
     * Filled on the first call that finds the list empty, from every activity handling the home
     * intent, then sorted; the shared list itself is returned.
     */
    public synchronized static ArrayList getLauncherPackages(Context context) {
        if (launchers.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo ri = list.get(i);
                String pkg = ri.activityInfo.packageName;
                launchers.add(pkg);
            }
            Collections.sort(launchers);
        }
        return launchers;
    }

    private static String topPackage = null;
    private static long topPackageTime = 0;

    public static String getTopPackage(Context context) {
        // Returns the default input method package from InputMethodHelper, looked up again only
        // once 30 000 ms of elapsedRealtime have passed since the last lookup.
        if (topPackageTime + 30000 < SystemClock.elapsedRealtime()) {
            topPackage = InputMethodHelper
                    .getDefaultInputMethodPackage(context);
            topPackageTime = SystemClock.elapsedRealtime();
        }
        return topPackage;
    }

    public static boolean isSystemPackage(String packageName) {
        // 'system' matches only itself, while 'com.android.providers.settings' matches by prefix.
        for (String prefix : systemPrefixes) {
            if (packageName.equals(prefix)) {
                return true;
            }
            if (prefix.endsWith(".")) {
                if (packageName.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    private static String launcherPackage = null;
    private static long launcherTime = 0;

    public static String getHomePackage(Context context) {
        // Refreshed at most every 300 000 ms; the timestamp is updated even when no home package
        // is found, so the old value is kept until the next refresh.
        if (launcherTime + 300000 < SystemClock.elapsedRealtime()) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.addCategory(Intent.CATEGORY_DEFAULT);

            PackageManager pm = context.getPackageManager();
            ResolveInfo info = null;
            try {
                info = pm.resolveActivity(homeIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException e) {
                // fall back to the launcher list below
            }
            // The fallback takes the launcher list only when it has exactly one entry; with zero
            // or several, the previous launcherPackage, null at first, stays.
            if (info != null && info.activityInfo != null) {
                launcherPackage = info.activityInfo.packageName;
            } else {
                final ArrayList array = getLauncherPackages(context);
                if (array.size() == 1) {
                    launcherPackage = (String) array.get(0);
                }
            }
            launcherTime = SystemClock.elapsedRealtime();
        }
        return launcherPackage;
    }

    /**
     * Packages absent from the table get 0, the default policy.
     */
    public int getRunningType(String pkgName) {
        int type = 0;
        synchronized (runningTypes) {
            if (runningTypes.containsKey(pkgName)) {
                type = ((Integer) runningTypes.get(pkgName)).intValue();
            }
        }
        return type;
    }

}
