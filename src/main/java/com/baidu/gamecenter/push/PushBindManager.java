package com.baidu.gamecenter.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;

/**
 * Whether the push channel is bound. PushMessageReceiver records each bind result; while not
 * bound, updateBindState asks the push service to bind (its answer comes back to
 * PushMessageReceiver as method_bind).
 */
public class PushBindManager {
    private static final String PREF_NAME = "push_bind";
    private static final String KEY_ENABLED = "push_enabled";
    /** Manifest meta-data holding the push service's api key. */
    static final String META_API_KEY = "api_key";
    static final int LOGIN_TYPE_API_KEY = 0;

    private static PushBindManager instance;
    private final Context context;

    private PushBindManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushBindManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushBindManager(context);
        }
        return instance;
    }

    public void setPushEnabled(boolean enabled) {
        getPrefs().edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    boolean isPushEnabled() {
        return getPrefs().getBoolean(KEY_ENABLED, false);
    }

    /**
     * Binds when not bound yet.
     */
    public void updateBindState() {
        if (!isPushEnabled()) {
            PushManager.startWork(context, LOGIN_TYPE_API_KEY, getApiKey());
        }
    }

    private String getApiKey() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            return meta == null ? null : meta.getString(META_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
