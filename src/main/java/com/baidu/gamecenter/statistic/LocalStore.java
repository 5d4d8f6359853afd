package com.baidu.gamecenter.statistic;

import android.content.Context;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.config.ConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics records kept on the device until they are sent: per key, a private file
 * "stat_&lt;key&gt;" with one JSON record a line, read back as one JSON array.
 */
public final class LocalStore {

    private static final String TAG = "LocalStore";

    /** Records waiting to be reported. */
    public static final String PENDING_RECORDS = "pending";
    /** Records kept from an earlier report. */
    public static final String SAVED_DATA = "saved";

    private static LocalStore instance;

    private final Context context;

    private LocalStore(Context context) {
        this.context = context;
    }

    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Statistics are gathered only while the server leaves them on. */
    public boolean isStatisticEnabled(Context ctx) {
        return ConfigManager.getInstance(ctx).isStatisticEnabled();
    }

    /** Gathering is on and there is a place to keep the records. */
    public boolean isAvailable(Context ctx) {
        return isStatisticEnabled(ctx) && context.getFilesDir() != null;
    }

    private File fileOf(String key) {
        return new File(context.getFilesDir(), "stat_" + key);
    }

    /** Adds the records after those kept under the key (one JSON object per line). */
    public synchronized void appendRecords(String key, List records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            Object r = it.next();
            if (r instanceof JSONObject) {
                sb.append(r.toString()).append('\n');
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key), true);
            out.write(sb.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.warn(TAG, "write " + key + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** Keeps the given records (the last of a batch) after those kept under the key. */
    public synchronized void saveRecords(String key, List records) {
        appendRecords(key, records);
    }

    /** The records kept under the key as JSON array text, or null when there are none. */
    public synchronized String loadRecords(String key) {
        File f = fileOf(key);
        if (!f.exists()) {
            return null;
        }
        JSONArray all = new JSONArray();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                try {
                    all.put(new JSONObject(line));
                } catch (JSONException e) {
                    LogUtil.warn(TAG, "dropping unreadable record in " + key);
                }
            }
        } catch (IOException e) {
            LogUtil.warn(TAG, "read " + key + ": " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return all.length() == 0 ? null : all.toString();
    }
}
