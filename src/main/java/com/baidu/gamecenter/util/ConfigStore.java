package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.gamecenter.util.config.ServiceSwitch;
import com.baidu.gamecenter.util.config.UrlConfig;

/**
 * Developer settings from the testing screen: the server base URL (which points
 * {@link UrlConfig} at another server), a fake device id and channel, statistics windows and
 * switches. Kept in memory, saved to the "testing_info" preferences and read back from them by
 * the first {@link #getInstance(Context)} that has a context.
 */
public final class ConfigStore {

    private static final String PREF_NAME = "testing_info";

    private static ConfigStore instance;
    private static boolean loaded;

    private static String serverUrl;
    private static String deviceId;
    private static int memory;
    private static int cpu;
    private static int frequency;
    private static long date;
    private static String channel;
    private static String debug;
    private static String enableService;
    private static String downloadOverride;
    private static int timeWindowMinutes;
    private static int maxRecordDays;

    private ConfigStore() {
    }

    /** A null context gives the store without reading the saved settings. */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        if (!loaded && context != null) {
            loadFromPreferences(context);
        }
        return instance;
    }

    private static void loadFromPreferences(Context context) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loaded = true;
        if (serverUrl == null) {
            serverUrl = p.getString("server_url", null);
        }
        if (deviceId == null) {
            deviceId = p.getString("device_id", null);
        }
        if (channel == null) {
            channel = p.getString("channel", null);
        }
        if (debug == null) {
            debug = p.getString("debug", null);
        }
        if (enableService == null) {
            enableService = p.getString("enable_service", null);
        }
        if (downloadOverride == null) {
            downloadOverride = p.getString("download_override", null);
        }
        if (memory == 0) {
            memory = p.getInt("memory", 0);
        }
        if (cpu == 0) {
            cpu = p.getInt("cpu", 0);
        }
        if (frequency == 0) {
            frequency = p.getInt("frequency", 0);
        }
        if (date == 0L) {
            date = p.getLong("date", 0L);
        }
        if (timeWindowMinutes == 0) {
            timeWindowMinutes = p.getInt("time_window_minutes", 0);
        }
        if (maxRecordDays == 0) {
            maxRecordDays = p.getInt("max_record_days", 0);
        }
    }

    /** The server base URL, or null when none is set (the built-in host is used then). */
    public static String getServerBaseUrl() {
        return TextUtils.isEmpty(serverUrl) ? null : serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url == null ? null : url.trim();
        if (serverUrl != null && serverUrl.endsWith("/")) {
            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
        }
    }

    /** The fake device id, or null. */
    public static String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? null : deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setMemory(int value) {
        memory = value;
    }

    public static void setCpu(int value) {
        cpu = value;
    }

    /** The statistics interval in minutes. */
    public static void setFrequency(int minutes) {
        frequency = minutes;
    }

    public static void setDate(long time) {
        date = time;
    }

    /** The fake channel, or null. */
    public static String getChannel() {
        return TextUtils.isEmpty(channel) ? null : channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setDebug(String value) {
        debug = value;
    }

    /** "true"/"false" forces the background services on/off; empty leaves it to the server. */
    public static String getEnableServiceSetting() {
        return enableService;
    }

    /** A download URL that replaces every game's, or empty. */
    public static String getDownloadOverride() {
        return downloadOverride;
    }

    /** Minutes between usage statistics; 0 leaves the default. */
    public static int getStatIntervalMinutes() {
        return frequency;
    }

    /** Minutes of usage history counted; 0 leaves the default. */
    public static int getTimeWindowMinutes() {
        return timeWindowMinutes;
    }

    /** Days of usage history kept; 0 leaves the default. */
    public static int getMaxRecordDays() {
        return maxRecordDays;
    }

    public static void saveToPreferences(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("server_url", serverUrl)
                .putString("device_id", deviceId)
                .putInt("memory", memory)
                .putInt("cpu", cpu)
                .putInt("frequency", frequency)
                .putLong("date", date)
                .putString("channel", channel)
                .putString("debug", debug)
                .commit();
        loaded = true;
    }

    /** Makes the settings take effect: the URL table and the service switch are read anew. */
    public static void applyConfig(Context context) {
        UrlConfig.reset();
        ServiceSwitch.reset();
    }
}
