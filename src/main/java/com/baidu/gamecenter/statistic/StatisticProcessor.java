/*
 * Collects usage events as small JSON objects keyed by event name, each holding a timestamp string
 * followed by optional values, and builds JSON report strings about downloads, settings,
 * installed-app traces and the device. The static add methods queue a record through
 * AddRecordTask, which gathers records in pendingRecords and appends them to LocalStore once more
 * than 20 are waiting, while the save methods append a single record straight away. flush and
 * flushAsync write whatever is still pending. One shared instance, built on the application
 * context, backs all the static helpers.
 */
package com.baidu.gamecenter.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.download.DownloadRecord;
import com.baidu.gamecenter.statistic.download.DownloadStatistics;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.util.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticProcessor {

    private static StatisticProcessor sInstance = null;

    private Context context = null;
    /**
     * Package-visible so AddRecordTask can append batches through it.
     */
    LocalStore dbHelper = null;

    /**
     * A CopyOnWriteArrayList, so copying it in flush or AddRecordTask while another thread adds
     * does not throw ConcurrentModificationException.
     */
    List pendingRecords;

    private StatisticProcessor(Context context) {
        pendingRecords = new CopyOnWriteArrayList();
        this.context = context.getApplicationContext();

        dbHelper = LocalStore.getInstance(context);
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot build two.
     * Later calls ignore their context argument.
     */
    public static synchronized StatisticProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticProcessor(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * A null or empty event name is dropped; otherwise the event becomes {event:[time]} and is
     * queued rather than written at once.
     */
    public static void addEvent(Context context, String event) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);
            processor.queueRecord(processor.createEntry(event));
        }
    }

    public static void addEventValue(Context context, String event, String value) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);
            processor.queueRecord(processor.buildEntry(event, value));
        }
    }

    /**
     * The varargs become a list so buildEntries can skip empty values one by one.
     */
    public static void addEventValues(Context context, String event, String... values) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);

            List values0 = Arrays.asList(values);
            processor.queueRecord(processor.buildEntries(event, values0));
        }
    }

    /**
     * Unlike addEvent, this writes the record to LocalStore at once through saveRecord instead of
     * queueing it.
     */
    public static void saveEvent(Context context, String event) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);
            processor.saveRecord(processor.createEntry(event));
        }
    }

    public static void saveEventValue(Context context, String event, String value) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);
            processor.saveRecord(processor.buildEntry(event, value));
        }
    }

    public static void saveEventValues(Context context, String event, String... values) {
        if (!TextUtils.isEmpty(event)) {
            StatisticProcessor processor = getInstance(context);

            List values0 = Arrays.asList(values);
            processor.saveRecord(processor.buildEntries(event, values0));
        }
    }

    /**
     * Builds {event:[timeMillis, value]}; for example, event "x" with value "v" at time 1000 gives
     * {"x":["1000","v"]}. Returns null if JSON rejects the content, and queueRecord and saveRecord
     * then drop it.
     */
    public JSONObject buildEntry(String event, String value) {
        JSONObject entry = new JSONObject();
        JSONArray values = new JSONArray();

        try {
            values.put(String.valueOf(System.currentTimeMillis()));
            values.put(value);
            entry.put(event, values);
        } catch (JSONException e) {
            entry = null;
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Index 0 always holds the timestamp and empty or null values are skipped, so ("a", "", "b")
     * at 1000 yields ["1000","a","b"].
     */
    public JSONObject buildEntries(String event, Collection values) {
        JSONObject entry = new JSONObject();
        JSONArray entries = new JSONArray();

        try {
            String time = String.valueOf(System.currentTimeMillis());
            entries.put(0, time);

            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                String value = (String) iterator.next();
                if (!TextUtils.isEmpty(value)) {
                    entries.put(value);
                }
            }

            entry.put(event, entries);
        } catch (JSONException e) {
            entry = null;
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * flush and clearPending are synchronized on this instance, so they exclude each other.
     * Copying first and removing only the copied records keeps any record added while the store
     * write runs.
     */
    public synchronized void flush() {
        List saved = new ArrayList(pendingRecords);
        dbHelper.saveRecords(LocalStore.PENDING_RECORDS, saved);
        pendingRecords.removeAll(saved);
    }

    /**
     * Adds the record and flushes on the caller's thread; unlike queueRecord, it does not check
     * dbHelper.isAvailable first.
     */
    public void addRecord(String event) {
        JSONObject entry = createEntry(event);
        pendingRecords.add(entry);
        flush();
    }

    /**
     * The add happens in AddRecordTask's run, which writes a batch once the list holds more than
     * 20 records. A null record, from a failed JSON build, or an unavailable store drops the
     * record.
     */
    public void queueRecord(JSONObject record) {
        if (dbHelper.isAvailable(context) && record != null) {
            AsyncTaskBase.execute(new AddRecordTask(this, record));
        }
    }

    /**
     * Discards pending records without writing them.
     */
    public synchronized void clearPending() {
        pendingRecords.clear();
    }

    /**
     * Goes through the static addEvent, which resolves to this same singleton.
     */
    public void recordEvent(String event) {
        addEvent(context, event);
    }

    /**
     * Bypasses pendingRecords: it wraps the one record in a list and appends it on the caller's
     * thread.
     */
    public void saveRecord(JSONObject record) {
        if (record != null && dbHelper.isAvailable(context)) {
            List records = new ArrayList();
            records.add(record);
            dbHelper.appendRecords(LocalStore.PENDING_RECORDS, records);
        }
    }

    /**
     * Builds {event:[timeMillis]} with no values; it returns null on a JSONException.
     */
    public JSONObject createEntry(String event) {
        JSONObject entry = new JSONObject();
        JSONArray time = new JSONArray();
        try {
            time.put(String.valueOf(System.currentTimeMillis()));
            entry.put(event, time);
        } catch (JSONException e) {
            entry = null;
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Does nothing when the store is unavailable or nothing is pending; otherwise it flushes on a
     * new thread, so the caller does not wait for the write.
     */
    public void flushAsync() {
        if (dbHelper.isAvailable(context) && pendingRecords != null && pendingRecords.size() > 0) {
            Thread thread = new Thread(new FlushTask(this), "addUC");
            thread.start();
        }
    }

    /**
     * Delegates to DownloadStatistics.flush; no state in this class changes.
     */
    public void clearDownloads() {
        DownloadStatistics downloadStat = DownloadStatistics.getInstance(context);
        downloadStat.flush();
    }

    /**
     * Turns each cached AppUsageRecord into a JSON object. A JSONException stops the loop and an
     * OutOfMemoryError is logged; in either case the apps built so far are returned.
     */
    public JSONArray buildAppTraces() {
        JSONArray apps = new JSONArray();
        try {
            Map cache = AppStatusManager.getInstance(context).loadAppStatusMap();
            try {
                // build app precence
                Iterator iter = cache.values().iterator();
                while (iter.hasNext()) {
                    AppUsageRecord usageRecord = (AppUsageRecord) iter.next();
                    JSONObject app = new JSONObject();
                    app.put("packagename", usageRecord.packageName);
                    app.put("appname", usageRecord.appName);
                    app.put("issysapp", usageRecord.isSystemApp);
                    app.put("install", usageRecord.rank);

                    // vername is written only when the label is non-empty, and vercode only when
                    // flags is positive.
                    if (usageRecord.label != null && usageRecord.label.length() > 0) {
                        app.put("vername", usageRecord.label);
                    }
                    if (usageRecord.flags > 0) {
                        app.put("vercode", usageRecord.flags);
                    }

                    // Each trace pair is written as first@second plus a comma; for example,
                    // {100,5} and {200,7} give "[100@5,200@7,", and the trailing comma is then
                    // replaced by ']'.
                    StringBuilder traceData = new StringBuilder();
                    traceData.append('[');
                    Iterator it = usageRecord.traceSeq.iterator();
                    while (it.hasNext()) {
                        long[] trace = (long[]) it.next();
                        traceData.append(trace[0]);
                        traceData.append('@');
                        traceData.append(trace[1]);
                        traceData.append(',');
                    }
                    // A length of 1 means only '[' was written because there were no traces, so
                    // tracedata is left out.
                    int length = traceData.length();
                    if (length > 1) {
                        traceData.deleteCharAt(length - 1);
                        traceData.append(']');
                        app.put("tracedata", traceData.toString());
                    }
                    apps.put(app);
                }
            } catch (JSONException e) {
            }
        } catch (OutOfMemoryError oom) {
            LogUtil.verbose("StatisticProcessor", "Create App trace statistics OOM:" + oom.getMessage());
        }

        return apps;
    }

    /**
     * Builds {"010001":{uid, data:[...]}} with one item per pending DownloadRecord. Because
     * dataObject is filled last, a JSONException anywhere returns "{}".
     */
    public String buildDownloadReport() {
        JSONObject reportObject = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            String uid = deviceInfo.getUid();
            reportObject.put("uid", uid);

            JSONArray ary = new JSONArray();
            DownloadStatistics downloadStatistics = DownloadStatistics.getInstance(context);
            ArrayList arr = downloadStatistics.getPendingItems();
            Iterator iter = arr.iterator();
            while (iter.hasNext()) {
                DownloadRecord record = (DownloadRecord) iter.next();
                JSONObject item = new JSONObject();
                item.put("starttime", record.getStartTime());
                item.put("endtime", record.getFinishTime());

                // The stored address is Base64. The decoded bytes become location, and the literal
                // "address" is used when decoding returns null; an empty stored value adds no
                // location at all.
                String temp = record.getAddress();
                if (!TextUtils.isEmpty(temp)) {
                    byte[] decodedAddr = Base64Encoder.B64Decode(temp.getBytes());
                    if (decodedAddr != null) {
                        item.put("location", new String(decodedAddr));
                    } else {
                        item.put("location", "address");
                    }
                }
                item.put("latitude", record.getLatitude());
                item.put("longtitude", record.getLongitude());
                item.put("network", record.getNetworkType());
                item.put("docid", record.getDocId());
                item.put("status", record.getDownloadState());
                item.put("failreason", record.getFailedReason());
                item.put("apksize", record.getApkSize());
                item.put("downloadurl", record.getDownloadUrl());

                item.put("downloadtype", record.getDownloadType());
                item.put("downloaddns", record.getDownloadDns());
                item.put("downloadip", record.getDownloadIp());
                item.put("downloaddnsspend", record.getDnsSpend());
                item.put("downloadalltime", record.getDownloadAllTime());
                item.put("downloadisvalid", record.getValid());

                ary.put(item);
            }

            reportObject.put("data", ary);
            dataObject.put("010001", reportObject);
        } catch (JSONException e) {
        }

        return dataObject.toString();
    }

    /**
     * Returns LocalStore's SAVED_DATA text unchanged.
     */
    public String loadSavedData() {
        return dbHelper.loadRecords(LocalStore.SAVED_DATA);
    }

    /**
     * Each flag is the string "1" or "0", and enpush is always "1". Since dataObject is filled
     * last, a JSONException returns "{}".
     */
    public String buildSettingsReport() {
        JSONObject reportObject = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {
            String uid = LoginManager.getInstance(context).getUserId();
            // A user id that is empty or "0" is left out.
            if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
                reportObject.put("userid", uid);
            }
            reportObject.put("enpush", "1");
            if (PrefUtils.isAutoUpdate(context)) {
                reportObject.put("enupdate", "1");
            } else {
                reportObject.put("enupdate", "0");
            }
            if (PrefUtils.isAutoInstall(context)) {
                reportObject.put("autoinstall", "1");
            } else {
                reportObject.put("autoinstall", "0");
            }

            if (PrefUtils.isAutoDeleteApk(context)) {
                reportObject.put("autodeleteapk", "1");
            } else {
                reportObject.put("autodeleteapk", "0");
            }

            if (PrefUtils.isWifiOnly(context)) {
                reportObject.put("wifionly", "1");
            } else {
                reportObject.put("wifionly", "0");
            }

            // System-app status comes first: it reports "2" whatever the silent-install preference
            // is, and otherwise "1" or "0" from that preference.
            if (AppUtils.isSystemApp(context, context.getPackageName())) {
                reportObject.put("silentinstall", "2");
            } else if (PrefUtils.isSilentInstall(context)) {
                reportObject.put("silentinstall", "1");
            } else {
                reportObject.put("silentinstall", "0");
            }

            if (PrefUtils.isAutoRotate(context)) {
                reportObject.put("autorotate", "1");
            } else {
                reportObject.put("autorotate", "0");
            }

            JSONArray ary = new JSONArray();
            // Only the map keys of AppManager's waiting items are reported, each as
            // {packagename:key}.
            Set keys = AppManager.getInstance(context).getWaitingItems().keySet();
            if (keys != null) {
                Iterator iter = keys.iterator();
                while (iter.hasNext()) {
                    JSONObject obj = new JSONObject();
                    String key = (String) iter.next();
                    obj.put("packagename", key);
                    ary.put(obj);
                }
            }
            reportObject.put("autoupdate", ary);
            dataObject.put("010001", reportObject);
        } catch (JSONException e) {
        }

        return dataObject.toString();
    }

    /**
     * Builds four nested objects under "01" to "04", each attached only after all its fields are
     * set. A NameNotFoundException from getPackageInfo therefore returns JSON holding only "01".
     */
    public String buildDeviceReport() {
        JSONObject propObject = new JSONObject();

        JSONObject modelObject = new JSONObject();
        JSONObject appObject = new JSONObject();
        JSONObject netObject = new JSONObject();
        JSONObject simObject = new JSONObject();
        String model = null;
        String mac = null;

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        try {
            model = Build.MODEL;

            modelObject.put("01", "Android");
            modelObject.put("02", Build.MANUFACTURER);
            modelObject.put("03", model);
            modelObject.put("04", DeviceId.getDeviceID(context));
            mac = NetworkUtils.getMacAddress();
            modelObject.put("05", mac);
            modelObject.put("06", NetworkUtils.getIpAddress());
            propObject.put("01", modelObject);

            PackageManager pkgManager = context.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            appObject.put("01", pkgInfo.packageName);
            appObject.put("02", pkgInfo.versionName);
            String cid = deviceInfo.getChannelId(context);
            appObject.put("03", cid);
            appObject.put("04", pkgInfo.versionCode);
            appObject.put("05", pkgInfo.versionName);
            propObject.put("02", appObject);

            netObject.put("01", deviceInfo.getPlatformId(context));
            netObject.put("02", deviceInfo.getUid());

            if (NetworkUtils.isWifiConnected(context)) {
                netObject.put("03", 1);
            } else {
                netObject.put("03", 0);
            }

            // If UTF-8 encoding throws, the user agent is stored unencoded.
            String sua = deviceInfo.getUserAgent();
            try {
                sua = URLEncoder.encode(sua, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            netObject.put("04", sua);
            netObject.put("05", context.getPackageName());
            String ime = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            netObject.put("06", ime);

            netObject.put("07", DeviceInfo.getInstance(context).getScreenWidth());
            netObject.put("08", DeviceInfo.getInstance(context).getScreenHeight());
            propObject.put("03", netObject);

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simObject.put("01", tm.getNetworkType());
            simObject.put("02", tm.getNetworkOperatorName());
            simObject.put("03", NetworkUtils.getNetworkSubtype(context));
            propObject.put("04", simObject);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (JSONException e) {
        }

        return propObject.toString();
    }

}
