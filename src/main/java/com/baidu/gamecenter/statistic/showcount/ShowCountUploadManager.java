/*
 * Decides when show-count records are uploaded and builds the request body. uploadIfDue reads the
 * record files on the calling thread, then passes the bytes to a ShowCountUploadThread. When the
 * server confirms, that thread deletes the backup file and updates lastUploadTime, and it clears
 * uploading however it ends. While uploading is true, new upload calls are refused. lastUploadTime
 * spaces uploads by the configured interval.
 */
package com.baidu.gamecenter.statistic.showcount;

import android.content.Context;

import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ShowCountUploadManager {

    private static ShowCountUploadManager instance = null;
    
    Context context;
    /**
     * Set only after the server confirms, so due checks after a failed upload are still measured
     * from the last successful one.
     */
    long lastUploadTime = 0;
    boolean uploading = false;
    
    private ShowCountUploadManager() {}
    
    public static synchronized ShowCountUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShowCountUploadManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }
    
    public boolean upload() {
        return uploadIfDue(true);
    }
    
    public boolean uploadIfDue(boolean checkTime) {
        if (uploading) {
            return false;
        }
        if (checkTime) {
            ConfigManager config = ConfigManager.getInstance(context);
            // For example, with a 30-minute interval, a call 20 minutes after the last confirmed
            // upload returns false.
            if (System.currentTimeMillis() - lastUploadTime < config.getIntervalMinutes() * 60000L) {
                return false;
            }
        }
        // A null result means neither record file exists, so nothing is sent.
        byte[] data = readRecordBytes();
        if (data == null) {
            return false;
        }
        String url = UrlConfig.getInstance(context).getShowCountUpUrl();
        ShowCountUploadThread t = new ShowCountUploadThread(this, DeviceInfo.getInstance(context).buildUrl(url), data);
        t.setName("ShowCountUploader");
        uploading = true;
        t.start();
        return true;
    }
    
    /**
     * Prefers the backup file s_count_rcd_bak, which holds records from an upload not yet
     * confirmed. If the backup is absent, the live file is renamed to it so the writer starts a
     * fresh s_count_rcd. Each line is parsed as a JSON array and collected into one outer array;
     * for example, two lines give [[…],[…]]. Lines that fail to parse are skipped.
     */
    byte[] readRecordBytes() {
        File src = context.getFileStreamPath("s_count_rcd_bak");
        if (!src.exists()) {
            File src_main = context.getFileStreamPath("s_count_rcd");
            if (src_main.exists()) {
                if (!src_main.renameTo(src)) {
                    // rename failure is ignored
                }
            } else {
                return null;
            }
        }
        JSONArray array = new JSONArray();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(src));
            String s;
            JSONArray record;
            while ((s = in.readLine()) != null) {
                try {
                    record = new JSONArray(s);
                } catch (JSONException e) {
                    // ignore malformed records
                    continue;
                }
                array.put(record);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // After a read error, the array built so far is still returned, which may be "[]".
        return array.toString().getBytes();
    }
    
    /**
     * Called by the upload thread only after the server reports success.
     */
    void deleteBackup() {
        File f = context.getFileStreamPath("s_count_rcd_bak");
        f.delete();
        if (!f.delete()) {
            // ignore
        }
    }
}
