package com.baidu.gamecenter.util.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The client switches the server can turn ("cloud control"), read once from
 * {@link OverrideDatabase} type 2; a missing or unreadable value keeps the built-in default.
 */
public final class ConfigManager {

    private static ConfigManager instance;

    private final HashMap<String, String> values = new HashMap<String, String>();

    private ConfigManager(Context context) {
        try {
            ArrayList list = OverrideDatabase.getInstance(context).getItemsByType(2);
            for (ListScrollAdapter a : (ArrayList<ListScrollAdapter>) list) {
                values.put(a.getKey(), a.getValue());
            }
        } catch (Throwable tr) {
            // the defaults are used
        }
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the loaded switches; the next getInstance reads them again. */
    public static synchronized void clearAll() {
        instance = null;
    }

    private boolean getBoolean(String key, boolean def) {
        String v = values.get(key);
        return TextUtils.isEmpty(v) ? def : Boolean.parseBoolean(v);
    }

    private int getInt(String key, int def) {
        String v = values.get(key);
        if (!TextUtils.isEmpty(v)) {
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                // the default is used
            }
        }
        return def;
    }

    public boolean isShortcutEnabled() {
        return getBoolean("shortcut", true);
    }

    public boolean isCloudControlEnabled() {
        return getBoolean("cloudcontrol", true);
    }

    public boolean isGiftEnabled() {
        return getBoolean("gift", true);
    }

    public boolean isSilentUpdateEnabled() {
        return getBoolean("silentupdate", true);
    }

    public boolean isStatisticEnabled() {
        return getBoolean("statistic", true);
    }

    public boolean useAlternateHomeIcon() {
        return getBoolean("althomeicon", false);
    }

    /** Game pages open in the content page instead of the game detail page. */
    public boolean isContentPageEnabled() {
        return getBoolean("contentpage", false);
    }

    /** The home page's extra recommendations replace its own. */
    public boolean isRecommendReplaced() {
        return getBoolean("replacerecommend", false);
    }

    /** Minutes between location fixes. */
    public int getLocationInterval() {
        return getInt("locinterval", 30);
    }

    /** Minutes after the last request for a location until locating stops. */
    public int getLocationTimeout() {
        return getInt("loctimeout", 5);
    }

    /** Minutes between uploads of the show-count records. */
    public int getIntervalMinutes() {
        return getInt("showcountinterval", 60);
    }
}
