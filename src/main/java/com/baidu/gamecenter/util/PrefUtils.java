/*
 * Wraps one private SharedPreferences file with typed getters and setters for user settings,
 * one-time flags, timestamps, counters, the downloaded client apk and the silent-update record.
 * Every accessor goes through prefs(), and every write commits synchronously before returning.
 * Several public methods are aliases that read or write the same key, so a setting keeps one
 * stored value whatever name a caller uses. Missing keys read as a per-key default: false or true
 * for flags, 0 for times and counts, and mostly an empty string for text. The picture size class
 * is the only state held in memory rather than in the file, and initPrefs sets it at start-up.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

/**
 * The app's settings and saved state, kept in the "settings_preference" file that other classes
 * (UpdateChecker, GiftManager, MemoryCleanPopup) read directly too.
 */
public final class PrefUtils {

    /**
     * Public so other code can open the same file by name; renaming it leaves every value already
     * saved on a device unread.
     */
    public static final String PREF_NAME = "settings_preference";

    /**
     * These key strings are what is stored on disk; changing one makes the saved value
     * unreachable, and its getter falls back to the default.
     */
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";
    private static final String KEY_NOTIFICATION_VIBRATE = "notification_vibrate";
    private static final String KEY_ALWAYS_CONFIRM_DOWNLOAD = "always_confirm_download";
    private static final String KEY_CREATE_SHORTCUT = "create_shortcut";
    private static final String KEY_AUTO_UPDATE = "auto_update";
    /** The settings screen's "data" switch: silent install through root. */
    private static final String KEY_SILENT_INSTALL = "silent_install";
    /**
     * Kept apart from KEY_SILENT_INSTALL: this key records only that the confirmation was given,
     * not whether the switch is on.
     */
    private static final String KEY_SILENT_INSTALL_REQUESTED = "silent_install_requested";
    private static final String KEY_ROOT_GRANTED = "root_granted";
    private static final String KEY_ROOT_UNINSTALL = "root_uninstall";
    private static final String KEY_ROOT_REQUEST_SHOWN = "root_request_shown";
    private static final String KEY_DELETE_AFTER_INSTALL = "delete_apk_after_install";
    private static final String KEY_WIFI_ONLY = "wifi_only";
    private static final String KEY_AUTO_ROTATE = "auto_rotate";
    private static final String KEY_CHECK_UNINSTALL = "check_uninstall";
    private static final String KEY_AUTO_CLEAN = "auto_clean";
    /**
     * Stored as an int. SharedPreferences throws ClassCastException when a key is read with a
     * different type than it was written with, so this key, the badge count and the ignored
     * version must stay ints.
     */
    private static final String KEY_AUTO_ERROR_COUNT = "auto_error_count";
    private static final String KEY_SHORTCUT_CREATED = "shortcut_created";
    private static final String KEY_APP_SHORTCUT_CREATED = "app_shortcut_created";
    private static final String KEY_LOCAL_APPS_SAVED = "local_apps_saved";
    private static final String KEY_FIRST_UPDATE_CHECK = "first_update_check_done";
    private static final String KEY_STARTUP_FLAG = "startup_flag";
    private static final String KEY_LAST_APP_CHECK = "last_app_check_time";
    private static final String KEY_LAST_UPDATE_CHECK = "last_update_check_time";
    private static final String KEY_CLIENT_UPDATE_CHECK = "client_update_check_time";
    private static final String KEY_HOTWORD_UPDATE = "hotword_update_time";
    private static final String KEY_LAST_REFRESH = "last_refresh_time";
    private static final String KEY_SILENT_CHECK = "last_silent_check_time";
    private static final String KEY_UPDATE_NOTIFY = "last_update_notify_time";
    private static final String KEY_ROLLOVER = "last_rollover_time";
    private static final String KEY_TIMESTAMP = "first_start_time";
    private static final String KEY_SAVED_TRAFFIC = "saved_traffic_bytes";
    private static final String KEY_BADGE_COUNT = "badge_count";
    /**
     * Path and version are both stored as strings, and saveDownloadInfo writes them together in
     * one commit.
     */
    private static final String KEY_DOWNLOAD_PATH = "client_apk_path";
    private static final String KEY_DOWNLOAD_VERSION = "client_apk_versioncode";
    private static final String KEY_IGNORED_VERSION = "ignored_versioncode";
    /**
     * Holds one comma-joined string of pending flag, count and size, for example "true,3,2048";
     * setSilentUpdateRecord writes it and getSilentUpdateValue splits it.
     */
    private static final String KEY_PENDING_UPDATE = "silent_update_record";
    private static final String KEY_PINNED_PACKAGE = "notified_package";
    /**
     * Stored as a string, unlike the ignored version code, which is an int.
     */
    private static final String KEY_APP_VERSION = "app_versioncode";
    /**
     * Two independent keys with opposite defaults, read by separate getters; nothing here keeps
     * them in step.
     */
    private static final String KEY_SPLASH_ENABLED = "splash_enabled";
    private static final String KEY_SPLASH_DISABLED = "splash_disabled";
    private static final String KEY_SPLASH_TYPE = "splash_type";
    private static final String KEY_SPLASH_START = "splash_start_date";
    private static final String KEY_SPLASH_END = "splash_end_date";
    private static final String KEY_SPLASH_DURATION = "splash_duration";
    private static final String KEY_SPLASH_IMAGE = "splash_image_name";

    /** Picture size class for web pages (1 small, 2 middle, 3 large), set by {@link #initPrefs}. */
    private static int sPicSize = 1;

    private PrefUtils() {
    }

    /**
     * Goes through the application context, so the file opened does not depend on which Activity
     * or Service passes its context; the platform caches the instance per file name, so repeated
     * calls are cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // commit() writes to disk before returning and blocks the calling thread; its success
        // result is dropped, so callers cannot tell whether the write failed.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static long getLong(Context context, String key) {
        // Defaults to 0, which the time getters treat as never set; hasCheckedUpdates relies on
        // this.
        return prefs(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    private static String getString(Context context, String key) {
        // Missing text reads as an empty string rather than null, so callers can use the result
        // without a null check.
        return prefs(context).getString(key, "");
    }

    // ---- start-up ----

    /**
     * Works out the picture size class from the screen width, and reads the saved developer
     * settings (server address and the like) before the first request.
     */
    public static void initPrefs(Context context) {
        // Only the side effect of getting the instance is wanted here; the returned object is
        // dropped.
        ConfigStore.getInstance(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side is used so the class does not change with orientation: 1080x1920 gives
        // 1080 and class 3, 480x800 gives 480 and class 2, and 320x480 gives 320 and class 1.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        if (width >= 720) {
            sPicSize = 3;
        } else if (width >= 480) {
            sPicSize = 2;
        } else {
            sPicSize = 1;
        }
    }

    /**
     * Records the running version code; a null versionCode reads the installed package's.
     */
    public static void updatePrefs(Context context, String versionCode) {
        String current = versionCode;
        if (current == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The installed package's integer versionCode is turned into a string, so 42
                // becomes "42".
                current = String.valueOf(info.versionCode);
            } catch (Exception e) {
                // If the package lookup fails, nothing is stored and the previously saved version
                // stays.
                return;
            }
        }
        SharedPreferences p = prefs(context);
        // The null default makes a first run, with nothing stored, always write. Later runs write
        // only when the version string has changed, which avoids a disk commit on every start.
        if (!current.equals(p.getString(KEY_APP_VERSION, null))) {
            p.edit().putString(KEY_APP_VERSION, current).commit();
        }
    }

    public static int getPicSize() {
        return sPicSize;
    }

    public static void setStartupFlag(Context context, boolean started) {
        putBoolean(context, KEY_STARTUP_FLAG, started);
    }

    public static long getTimestamp(Context context) {
        return getLong(context, KEY_TIMESTAMP);
    }

    public static void setTimestamp(Context context, long time) {
        putLong(context, KEY_TIMESTAMP, time);
    }

    // ---- settings screen ----

    public static boolean isShowNotification(Context context) {
        // Defaults to true, so notifications are shown until the user turns them off.
        return getBoolean(context, KEY_SHOW_NOTIFICATION, true);
    }

    public static void setShowNotification(Context context, boolean value) {
        putBoolean(context, KEY_SHOW_NOTIFICATION, value);
    }

    /**
     * Alias of isShowNotification; this check and isUpdateNotificationEnabled share the
     * show_notification key, so turning that key off silences both.
     */
    public static boolean isNotifyEnabled(Context context) {
        return isShowNotification(context);
    }

    public static boolean isUpdateNotificationEnabled(Context context) {
        return isShowNotification(context);
    }

    public static boolean isNotificationVibrate(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_VIBRATE, false);
    }

    public static void setNotificationVibrate(Context context, boolean value) {
        putBoolean(context, KEY_NOTIFICATION_VIBRATE, value);
    }

    public static boolean isAlwaysConfirmDownload(Context context) {
        return getBoolean(context, KEY_ALWAYS_CONFIRM_DOWNLOAD, true);
    }

    public static void setAlwaysConfirmDownload(Context context, boolean value) {
        putBoolean(context, KEY_ALWAYS_CONFIRM_DOWNLOAD, value);
    }

    /**
     * Alias that writes the same key as setAlwaysConfirmDownload.
     */
    public static void setDownloadConfirmEnabled(Context context, boolean value) {
        setAlwaysConfirmDownload(context, value);
    }

    public static boolean isCreateShortcut(Context context) {
        return getBoolean(context, KEY_CREATE_SHORTCUT, true);
    }

    public static void setCreateShortcut(Context context, boolean value) {
        putBoolean(context, KEY_CREATE_SHORTCUT, value);
    }

    public static boolean isAutoUpdate(Context context) {
        return getBoolean(context, KEY_AUTO_UPDATE, true);
    }

    public static void setAutoUpdate(Context context, boolean value) {
        putBoolean(context, KEY_AUTO_UPDATE, value);
    }



    /** The data switch: installs silently through root. */
    public static boolean isBaiduDataEnabled(Context context) {
        // Defaults to false. setBaiduDataEnabled and setSilentInstallEnabled write this one key,
        // and the readers isSilentInstall, isAutoInstall and isAutoInstallEnabled all read it.
        return getBoolean(context, KEY_SILENT_INSTALL, false);
    }

    public static void setBaiduDataEnabled(Context context, boolean value) {
        putBoolean(context, KEY_SILENT_INSTALL, value);
    }

    public static void setSilentInstallEnabled(Context context, boolean value) {
        putBoolean(context, KEY_SILENT_INSTALL, value);
    }

    public static boolean isSilentInstall(Context context) {
        return isBaiduDataEnabled(context);
    }

    public static boolean isAutoInstall(Context context) {
        return isBaiduDataEnabled(context);
    }

    public static boolean isAutoInstallEnabled(Context context) {
        return isBaiduDataEnabled(context);
    }

    /** Whether the user confirmed the silent-install dialog once. */
    public static boolean isBaiduDataConfirmed(Context context) {
        return getBoolean(context, KEY_SILENT_INSTALL_REQUESTED, false);
    }

    public static boolean isSilentInstallRequested(Context context) {
        return isBaiduDataConfirmed(context);
    }

    public static void setSilentInstallRequested(Context context, boolean value) {
        putBoolean(context, KEY_SILENT_INSTALL_REQUESTED, value);
    }

    /** Root was granted: installs go through the silent install service. */
    public static boolean isInstallServiceEnabled(Context context) {
        // Defaults to false; it reads the root_granted key that setRootGranted writes, under a
        // different name.
        return getBoolean(context, KEY_ROOT_GRANTED, false);
    }

    public static void setRootGranted(Context context, boolean value) {
        putBoolean(context, KEY_ROOT_GRANTED, value);
    }

    /** A root uninstall worked once: pushed uninstalls may run silently. */
    public static boolean isPushSilentEnabled(Context context) {
        // Reads the root_uninstall key that setRootUninstallEnabled writes.
        return getBoolean(context, KEY_ROOT_UNINSTALL, false);
    }

    public static void setRootUninstallEnabled(Context context, boolean value) {
        putBoolean(context, KEY_ROOT_UNINSTALL, value);
    }

    public static boolean isRootRequestShown(Context context) {
        return getBoolean(context, KEY_ROOT_REQUEST_SHOWN, false);
    }

    public static void setRootRequestShown(Context context, boolean value) {
        putBoolean(context, KEY_ROOT_REQUEST_SHOWN, value);
    }

    public static boolean isDeleteAfterInstall(Context context) {
        // Defaults to true, so apks are deleted after install unless switched off; isAutoDeleteApk
        // reads the same key.
        return getBoolean(context, KEY_DELETE_AFTER_INSTALL, true);
    }

    public static boolean isAutoDeleteApk(Context context) {
        return isDeleteAfterInstall(context);
    }

    /**
     * This file only reads wifi_only, auto_rotate, check_uninstall and auto_clean; each returns
     * its default while its key is absent.
     */
    public static boolean isWifiOnly(Context context) {
        return getBoolean(context, KEY_WIFI_ONLY, false);
    }


    public static boolean isAutoRotate(Context context) {
        return getBoolean(context, KEY_AUTO_ROTATE, false);
    }

    public static boolean isCheckUninstallEnabled(Context context) {
        return getBoolean(context, KEY_CHECK_UNINSTALL, true);
    }

    public static boolean isAutoCleanEnabled(Context context) {
        return getBoolean(context, KEY_AUTO_CLEAN, true);
    }

    public static int getAutoErrorCount(Context context) {
        // Defaults to 0; setAutoErrorCount replaces the stored count rather than adding to it.
        return prefs(context).getInt(KEY_AUTO_ERROR_COUNT, 0);
    }

    public static void setAutoErrorCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_AUTO_ERROR_COUNT, count).commit();
    }

    // ---- one-time flags ----

    public static boolean isShortcutCreated(Context context) {
        // One-time flags default to false, so each reads as not yet done on a fresh install or
        // after the app data is cleared.
        return getBoolean(context, KEY_SHORTCUT_CREATED, false);
    }

    public static void setShortcutCreated(Context context, boolean value) {
        putBoolean(context, KEY_SHORTCUT_CREATED, value);
    }

    /** The app's own icon (ShortcutInstaller), apart from the desktop game folder's flag above. */
    public static boolean isAppShortcutCreated(Context context) {
        return getBoolean(context, KEY_APP_SHORTCUT_CREATED, false);
    }

    public static void setAppShortcutCreated(Context context, boolean value) {
        putBoolean(context, KEY_APP_SHORTCUT_CREATED, value);
    }

    public static boolean isLocalAppDbReady(Context context) {
        // Reads the local_apps_saved key that setLocalAppsSaved writes.
        return getBoolean(context, KEY_LOCAL_APPS_SAVED, false);
    }

    public static void setLocalAppsSaved(Context context, boolean value) {
        putBoolean(context, KEY_LOCAL_APPS_SAVED, value);
    }

    public static boolean isFirstUpdateCheckDone(Context context) {
        return getBoolean(context, KEY_FIRST_UPDATE_CHECK, false);
    }

    public static void setFirstUpdateCheckDone(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_UPDATE_CHECK, value);
    }

    // ---- times ----

    public static long getLastAppCheckTime(Context context) {
        return getLong(context, KEY_LAST_APP_CHECK);
    }

    public static void setLastAppCheckTime(Context context, long time) {
        putLong(context, KEY_LAST_APP_CHECK, time);
    }

    /** Last check for game updates. */
    public static long getLastUpdateTime(Context context) {
        // getLastUpdateTime reads and setLastUpdateCheckTime writes the same key, despite their
        // different names.
        return getLong(context, KEY_LAST_UPDATE_CHECK);
    }

    public static void setLastUpdateCheckTime(Context context, long time) {
        putLong(context, KEY_LAST_UPDATE_CHECK, time);
    }

    public static boolean hasCheckedUpdates(Context context) {
        // True once any nonzero time has been stored; storing 0 makes it report false again.
        return getLastUpdateTime(context) != 0L;
    }

    /** Last check for a new client version; 0 lets the next start check again. */
    public static long getLastUpdateCheck(Context context) {
        // The client_update_check_time key is separate from the game update time, and setCheckTime
        // writes it.
        return getLong(context, KEY_CLIENT_UPDATE_CHECK);
    }

    public static void setCheckTime(Context context, long time) {
        putLong(context, KEY_CLIENT_UPDATE_CHECK, time);
    }


    public static long getHotWordUpdateTime(Context context) {
        return getLong(context, KEY_HOTWORD_UPDATE);
    }

    public static void saveHotWordUpdateTime(Context context) {
        // Takes no time argument and stores the current wall-clock time in milliseconds;
        // saveSilentCheckTime works the same way.
        putLong(context, KEY_HOTWORD_UPDATE, System.currentTimeMillis());
    }

    public static long getLastRefreshTime(Context context) {
        return getLong(context, KEY_LAST_REFRESH);
    }

    public static void setLastRefreshTime(Context context, long time) {
        putLong(context, KEY_LAST_REFRESH, time);
    }


    /** The query value ("ts") of the desktop folder's update-count request: the last refresh. */
    public static String getUrlParams(Context context) {
        // Gives "0" before any refresh, because the stored time defaults to 0.
        return String.valueOf(getLastRefreshTime(context));
    }

    public static long getLastSilentCheckTime(Context context) {
        return getLong(context, KEY_SILENT_CHECK);
    }

    public static void saveSilentCheckTime(Context context) {
        putLong(context, KEY_SILENT_CHECK, System.currentTimeMillis());
    }

    public static long getLastUpdateNotifyTime(Context context) {
        return getLong(context, KEY_UPDATE_NOTIFY);
    }

    public static void setLastUpdateNotifyTime(Context context, long time) {
        putLong(context, KEY_UPDATE_NOTIFY, time);
    }

    public static void setLastRolloverTime(Context context, long time) {
        putLong(context, KEY_ROLLOVER, time);
    }

    // ---- counters ----

    public static void recordSavedBytes(Context context, long bytes) {
        // Only positive amounts are added to the running total. With 1000 stored, recording 500
        // stores 1500, while 0 or a negative amount leaves 1000 and writes nothing.
        if (bytes > 0) {
            putLong(context, KEY_SAVED_TRAFFIC, getSavedTrafficSize(context) + bytes);
        }
    }

    public static long getSavedTrafficSize(Context context) {
        return getLong(context, KEY_SAVED_TRAFFIC);
    }

    public static void setBadgeCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_BADGE_COUNT, count).commit();
    }

    // ---- client update ----

    /** The downloaded client apk: {path, versionCode}; {"", "0"} when none. */
    public static String[] getDownloadInfo(Context context) {
        SharedPreferences p = prefs(context);
        // Always returns two elements, the path at index 0 and the version at index 1; the version
        // stays a string, so the caller must parse it.
        return new String[] {p.getString(KEY_DOWNLOAD_PATH, ""), p.getString(KEY_DOWNLOAD_VERSION, "0")};
    }

    public static void saveDownloadInfo(Context context, String path, String versionCode) {
        // Both values go through one editor and one commit, so a reader never sees a new path
        // paired with an old version code.
        prefs(context).edit().putString(KEY_DOWNLOAD_PATH, path)
                .putString(KEY_DOWNLOAD_VERSION, versionCode).commit();
    }

    public static void saveUpdateInfo(Context context, String path, String versionCode) {
        saveDownloadInfo(context, path, versionCode);
    }

    /** The client version the user chose to ignore. */
    public static void saveVersionCode(Context context, int versionCode) {
        // Stored as an int under its own key, apart from the downloaded apk's string version; a
        // stored 0 cannot be told apart from the missing-key default.
        prefs(context).edit().putInt(KEY_IGNORED_VERSION, versionCode).commit();
    }

    public static int getOldVersionCode(Context context) {
        return prefs(context).getInt(KEY_IGNORED_VERSION, 0);
    }

    // ---- silently updated games ----

    /**
     * The games updated silently and not shown yet: index 0 "true"/"false" (any pending),
     * 1 the count, 2 the total size in bytes.
     */
    public static String getSilentUpdateValue(Context context, int index) {
        // Anything that does not split into exactly three parts, such as a missing record (an
        // empty string splits into one element), falls back to no pending updates.
        String[] parts = getString(context, KEY_PENDING_UPDATE).split(",");
        if (parts.length != 3) {
            parts = new String[] {"false", "0", "0"};
        }
        // The index must be 0, 1 or 2, or this throws ArrayIndexOutOfBoundsException. With
        // "true,3,2048" stored, index 1 gives "3" and index 2 gives "2048".
        return parts[index];
    }

    public static String getPendingUpdateValue(Context context, int index) {
        return getSilentUpdateValue(context, index);
    }

    public static String getValue(Context context, int index) {
        return getSilentUpdateValue(context, index);
    }

    public static void setSilentUpdateRecord(Context context, int count, long size) {
        // The flag is derived from the count, so it cannot disagree with it: a count of 3 and size
        // 2048 store "true,3,2048", and a count of 0 stores "false,0," followed by the size.
        prefs(context).edit().putString(KEY_PENDING_UPDATE, (count > 0) + "," + count + "," + size).commit();
    }

    public static void savePendingUpdate(Context context, int count, long size) {
        setSilentUpdateRecord(context, count, size);
    }

    /** The package a pushed update notice was about; the updates list puts it first. */
    public static void markNotified(Context context, String packageName) {
        // Overwrites any earlier package, so only the latest is kept; getPinnedPackageName returns
        // an empty string until one is stored.
        prefs(context).edit().putString(KEY_PINNED_PACKAGE, packageName).commit();
    }

    public static String getPinnedPackageName(Context context) {
        return getString(context, KEY_PINNED_PACKAGE);
    }

    // ---- splash ----

    public static boolean isSplashEnabled(Context context) {
        // Defaults to true, independently of the splash_disabled key that isSplashDisabled reads.
        return getBoolean(context, KEY_SPLASH_ENABLED, true);
    }

    public static boolean isSplashDisabled(Context context) {
        return getBoolean(context, KEY_SPLASH_DISABLED, false);
    }

    public static int getSplashType(Context context) {
        // With no splash stored, type and duration read 0, and the dates and image name read as
        // empty strings.
        return prefs(context).getInt(KEY_SPLASH_TYPE, 0);
    }

    public static String getSplashStartDate(Context context) {
        return getString(context, KEY_SPLASH_START);
    }

    public static String getSplashEndDate(Context context) {
        return getString(context, KEY_SPLASH_END);
    }

    public static int getSplashDuration(Context context) {
        return prefs(context).getInt(KEY_SPLASH_DURATION, 0);
    }

    public static String getSplashImageName(Context context) {
        return getString(context, KEY_SPLASH_IMAGE);
    }
}
