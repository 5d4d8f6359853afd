package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.gamecenter.security.md5.MD5;
import com.baidu.gamecenter.util.uri.UriWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and client facts the app sends with its requests: the client id (cuid), version,
 * channel, model and system, and the URL finishing that adds them (the "pu" parameter).
 */
public final class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;
    private String cuid;
    private String versionName = "";
    private int versionCode;

    private DeviceInfo(Context context) {
        this.context = context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // left empty
        }
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    // ---- identity ----

    /**
     * The client id: the developer setting when one is set, else an MD5 of the Android id and the
     * model, in upper case.
     */
    public synchronized String getCuid() {
        String override = ConfigStore.getDeviceId();
        if (override != null) {
            return override;
        }
        if (cuid == null) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // no id
            }
            String seed = (androidId == null ? "" : androidId) + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
            MD5 md5 = new MD5();
            byte[] b = seed.getBytes();
            md5.update(b, 0, b.length);
            cuid = MD5.toHex(md5.digest()).toUpperCase();
        }
        return cuid;
    }

    public String getDeviceId() {
        return getCuid();
    }

    /** The id statistics and downloads are counted under; the client id. */
    public String getUid() {
        return getCuid();
    }

    /** The IMEI where the system gives it, else "". */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getChannelId(Context ctx) {
        String channel = ConfigStore.getChannel();
        return channel == null ? "0" : channel;
    }

    /** The platform: the system's API level. */
    public String getPlatformId(Context ctx) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // ---- client and device ----

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode(Context ctx) {
        return versionCode;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMachine() {
        return Build.MODEL;
    }

    public String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The apk's modified time saved when the client was last set active ("identity" prefs). */
    public long getSavedApkModified(Context ctx) {
        return ctx.getSharedPreferences("identity", Context.MODE_PRIVATE).getLong("apk_modified", 0L);
    }

    private static String urlSafe(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The device model, fit for a URL and for display. */
    public String getInfo() {
        return urlSafe(Build.MODEL);
    }

    /** Model, system version and API level, fit for a URL: "Pixel_7_14_34". */
    public String getDeviceInfo() {
        return urlSafe(Build.MODEL) + "_" + urlSafe(Build.VERSION.RELEASE) + "_" + Build.VERSION.SDK_INT;
    }

    public String getDeviceInfoString() {
        return getDeviceInfo();
    }

    /** What the client-update check sends about this client and device. */
    public JSONObject buildInfo(boolean autoCheck) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", context.getPackageName());
            json.put("versioncode", versionCode);
            json.put("versionname", versionName);
            json.put("cuid", getCuid());
            json.put("channel", getChannelId(context));
            json.put("model", Build.MODEL);
            json.put("osversion", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("auto", autoCheck ? 1 : 0);
        } catch (JSONException e) {
            // all values are plain
        }
        return json;
    }

    public JSONObject getInfo(boolean autoCheck) {
        return buildInfo(autoCheck);
    }

    public JSONObject getUpdateParams(boolean autoCheck) {
        return buildInfo(autoCheck);
    }

    // ---- URLs ----

    /** The client's "pu" value: name@value pairs joined by commas. */
    String getPu() {
        return "osname@baidugc"
                + ",cuid@" + getCuid()
                + ",ctv@" + versionCode
                + ",cver@" + urlSafe(versionName)
                + ",cfrom@" + urlSafe(getChannelId(context))
                + ",cut@" + getDeviceInfo();
    }

    /** Adds the client's fixed parameters (the "pu" value) to a URL. */
    public String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        UriWrapper uri = new UriWrapper(url);
        uri.setPu(getPu());
        return uri.toString();
    }

    public String buildUrl(String url) {
        return appendParams(url);
    }

    public String buildUrl(UriWrapper uri) {
        uri.setPu(getPu());
        return uri.toString();
    }

    public String processUrl(String url) {
        return appendParams(url);
    }

    /** Adds the search entry that the request came from. */
    public String wrapUrl(String url, String source) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        UriWrapper uri = new UriWrapper(url);
        if (!TextUtils.isEmpty(source)) {
            uri.addParam("source", source);
        }
        return uri.toString();
    }

    /**
     * Adds the client parameters and a "sign": the MD5 of the query string and the client id,
     * which the server checks. Null for an empty URL.
     */
    public String signUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String full = appendParams(url);
        int q = full.indexOf('?');
        String query = q < 0 ? "" : full.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        MD5 md5 = new MD5();
        byte[] b = (query + getCuid()).getBytes();
        md5.update(b, 0, b.length);
        UriWrapper uri = new UriWrapper(full);
        uri.addParam("sign", MD5.toHex(md5.digest()));
        return uri.toString();
    }
}
