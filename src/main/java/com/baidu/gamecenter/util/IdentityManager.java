/*
 * Holds identity and location state in a process-wide singleton built from the application
 * context. Construction runs determineStatus, which derives a status code from a preferences flag
 * and the APK's modification time. fetchAddress posts a LocationFetchTask to the main looper, at
 * most once per instance, because requesting is never cleared. That task fills address and
 * coordinates and stores a LocationCallback in the static locationListener. release unregisters
 * that callback and drops the singleton. The remaining members are plain flag and string
 * accessors.
 */
package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class IdentityManager {

    private static IdentityManager instance = null;

    static LocationCallback locationListener = null;
    private static float density = 0.0f;

    public static boolean enabled = false;
    private boolean verified = false;
    private boolean ready = false;
    private boolean loading = false;
    private int status = 0;
    private String channel = "";
    private String triggerReason = "";
    String address = "";
    String latitude = "";
    String longitude = "";
    private boolean requesting = false;
    private boolean locationEnabled = true;
    private boolean loaded = false;
    private boolean defaultEnabled = true;
    private boolean fontChecked = false;
    private final Context appContext;

    private IdentityManager(final Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to an
        // activity passed by a caller.
        appContext = context.getApplicationContext();
        determineStatus();
    }

    /**
     * Synchronized so concurrent first calls build a single instance; once it exists, the context
     * argument is ignored.
     */
    public static synchronized IdentityManager getInstance(final Context context) {
        if (instance == null) {
            instance = new IdentityManager(context);
        }

        return instance;
    }

    /**
     * Unregisters the location callback before dropping the instance; the next getInstance builds
     * a fresh one and re-runs determineStatus.
     */
    public static synchronized void release(final Context context) {
        if (locationListener != null && context != null) {
            BDLocationManager.getInstance(context).removeCallback(locationListener);
        }

        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Cached in a static field with 0.0 as the "not yet read" marker, so the first context's
     * display density is reused for every later call.
     */
    public static float getDensity(final Context context) {
        if (0.0f == density) {
            final DisplayMetrics m = context.getResources().getDisplayMetrics();
            density = m.density;
        }

        return density;
    }

    /**
     * Status 1 when the "active" flag is false or absent, 2 when it is set but the saved APK
     * modified time differs from the current one, 0 otherwise. Example: saved 1000 and current
     * 2000 gives 2.
     */
    private void determineStatus() {
        int s = 0;

        SharedPreferences p = appContext.getSharedPreferences("identity", Context.MODE_PRIVATE);
        boolean v = p.getBoolean("active", false);
        if (!v) {
            s = 1;
        }
        else {
            long version = DeviceInfo.getInstance(appContext).getSavedApkModified(appContext);
            long expected = AppUtils.getApkLastModified(appContext, appContext.getPackageName());

            if (version != expected) {
                s = 2;
            }
        }
        setStatus(s);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** What woke the background service for its last check (an intent action and detail). */
    public void setTriggerReason(String reason) {
        this.triggerReason = reason;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }

    /**
     * Only a true result is cached; while the image loader is not initialised, each call asks
     * again.
     */
    public boolean checkFontReady() {
        if (!fontChecked) {
            fontChecked = com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited();
        }

        return fontChecked;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the current address at once, possibly empty; the posted task fills it in later on
     * the main thread, so callers see the value only on a later call.
     */
    public String fetchAddress(Context ctx) {
        if (TextUtils.isEmpty(address) && !requesting) {
            requesting = true;
            Handler uiHandler = new Handler(ctx.getMainLooper());
            uiHandler.post(new LocationFetchTask(this, ctx));
        }

        return address;
    }

    public void setLoading(boolean b) {
        loading = b;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getChannel() {
        return channel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
