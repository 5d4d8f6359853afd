package com.baidu.gamecenter.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Network state and the small helpers around it: streams, files, bitmaps, text, day ranges and
 * the screen-dependent display choices.
 */
public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /** Network type names; "WF" is Wi-Fi. */
    private static final String NETWORK_WIFI = "WF";
    private static final String NETWORK_2G = "2G";
    private static final String NETWORK_3G = "3G";
    private static final String NETWORK_4G = "4G";
    private static final String NETWORK_NONE = "NONE";

    /** Whether views may draw through a bitmap cache while they animate. */
    public static boolean useBitmapCache = true;

    private NetworkUtils() {
    }

    // ---- network state ----

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }



    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }



    /** Background (silent) downloads run on Wi-Fi only. */
    public static boolean isNetworkAllowed(Context context) {
        return isWifiConnected(context);
    }

    /** Whether the user restricted background data for this app (data saver). */
    public static boolean isBackgroundRestricted(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && Build.VERSION.SDK_INT >= 24
                    && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
        } catch (Exception e) {
            return false;
        }
    }

    /** "WF", "2G", "3G", "4G", or "NONE" without a connection. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    /** The name of the active network's subtype (e.g. "LTE"), or its type name for Wi-Fi. */
    public static String getNetworkSubtype(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        String name = info.getType() == ConnectivityManager.TYPE_WIFI ? info.getTypeName() : info.getSubtypeName();
        return name == null ? "" : name;
    }

    /** The hardware address of the Wi-Fi interface, or "" when none can be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "getMacAddress: " + e.getMessage());
        }
        return "";
    }

    /** The first IPv4 address that is not loopback, or "". */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "getIpAddress: " + e.getMessage());
        }
        return "";
    }

    /** The first DNS server of the active network, or "". */
    public static String getDns(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                LinkProperties lp = cm.getLinkProperties(network);
                if (lp != null && !lp.getDnsServers().isEmpty()) {
                    return lp.getDnsServers().get(0).getHostAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "getDns: " + e.getMessage());
        }
        return "";
    }

    /** Whether a su binary is present (it is not run). */
    public static boolean isRootAvailable(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    // ---- display choices ----

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int shortSideDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A screen of 720 pixels or more on its short side. */
    public static boolean isLargeScreen(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels) >= 720;
    }

    /** High-resolution pictures are loaded on Wi-Fi only. */
    public static boolean shouldLoadHdImages(Context context) {
        return isWifiConnected(context);
    }

    /** Narrow screens (under 360dp) show one-line titles and texts. */
    public static boolean isCompactMode(Context context) {
        return shortSideDp(context) < 360;
    }

    public static boolean useSingleLine(Context context) {
        return isCompactMode(context);
    }

    public static boolean shouldShowFullText(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isRotationEnabled(Context context) {
        return isTablet(context);
    }

    /** Devices with little memory run the detail page without its animated title bar. */
    public static boolean isSimpleMode(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isSimpleModeEnabled(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getMemoryClass() < 64;
    }

    /** The member entry needs the network; it is hidden while offline. */
    public static boolean isVipEntryHidden(Context context) {
        return !isNetworkConnected(context);
    }

    /** Server switch: game pages open in the content page instead of the game detail page. */
    public static boolean isContentPageEnabled(Context context) {
        return ConfigManager.getInstance(context).isContentPageEnabled();
    }

    /** Server switch: the extra recommendations replace the home page's own. */
    public static boolean shouldReplaceRecommend(Context context) {
        return ConfigManager.getInstance(context).isRecommendReplaced();
    }

    /** The alternate tab icons are drawn for high-density screens only. */
    public static boolean canShowAlternateIcon() {
        return Resources.getSystem().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
    }

    /** The installed-app table is refreshed when the last app check is a day old or more. */
    public static boolean needsLocalAppRefresh(Context context) {
        return System.currentTimeMillis() - PrefUtils.getLastAppCheckTime(context) >= 24L * 3600 * 1000;
    }

    // ---- files ----

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.warn(TAG, "copyFile: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean isValidPath(String path) {
        return !isBlank(path);
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** Whether the file is a complete zip archive (an apk). */
    public static boolean isZipFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** Lets other apps (the package installer) read a file in the app's private folder. */
    public static boolean setFileReadable(Context context, String path, boolean readable) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).setReadable(readable, false);
    }

    public static boolean markApkDownloaded(Context context, String path, boolean readable) {
        return setFileReadable(context, path, readable);
    }

    public static boolean reportDownloadFinished(Context context, String path, boolean readable) {
        return setFileReadable(context, path, readable);
    }

    /**
     * Whether every package of a comma-separated list is installed (or force is set): then the
     * list is done with.
     */
    public static boolean handlePendingFilter(Context context, String packages, boolean force) {
        if (force || TextUtils.isEmpty(packages)) {
            return true;
        }
        for (String pkg : packages.split(",")) {
            String name = pkg.trim();
            if (name.length() == 0) {
                continue;
            }
            try {
                context.getPackageManager().getPackageInfo(name, 0);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the new apk of an incremental update: the downloaded patch (item.filePath) applied to
     * the installed apk. On success the new apk takes the patch's place at item.filePath.
     */
    public static boolean mergePatch(AppItem item, Context context) {
        if (item == null || TextUtils.isEmpty(item.filePath)) {
            return false;
        }
        File patch = new File(item.filePath);
        File merged = new File(item.filePath + ".merge");
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(item.getPackageName(), 0);
            if (!patch.exists() || ai.sourceDir == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(merged);
            try {
                io.sigpipe.jbsdiff.Patch.patch(readBytes(new File(ai.sourceDir)), readBytes(patch), out);
            } finally {
                out.close();
            }
            if (!isZipFile(merged.getPath()) || !patch.delete() || !merged.renameTo(patch)) {
                merged.delete();
                return false;
            }
            setFileReadable(context, item.filePath, true);
            return true;
        } catch (Exception e) {
            LogUtil.warn(TAG, "mergePatch: " + e.getMessage());
            merged.delete();
            return false;
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    // ---- streams and bitmaps ----

    /** Reads the stream to its end as UTF-8 text and closes it; null on error. */
    public static String readStreamAsString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.warn(TAG, "readStream: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }




    /** Fetches and decodes a picture; null on any failure. */
    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.warn(TAG, "downloadBitmap: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /** Draws the view into a new bitmap of the given size. */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // ---- text and time ----

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A time as "yyyy-MM-dd HH:mm" in the local zone. */
    public static String formatTime(Context context, long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** Seconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%d:%02d", m, s);
    }

    /**
     * The local day dayOffset days from today (0 today, 1 tomorrow) as [start, end) in seconds
     * since the epoch.
     */
    public static Pair<Long, Long> getTimeRange(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        long start = cal.getTimeInMillis() / 1000L;
        cal.add(Calendar.DAY_OF_MONTH, 1);
        long end = cal.getTimeInMillis() / 1000L;
        return new Pair<Long, Long>(start, end);
    }


    // ---- UI ----

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openInBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.warn(TAG, "openInBrowser: " + e.getMessage());
        }
    }

    /** The task in front, or null. */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
