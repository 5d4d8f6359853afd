/*
 * Records the life of each app download as a DownloadRecord row in the DownloadDao store, one row
 * per key. The process-wide instance comes from getInstance. Each record* call rebuilds the row
 * key, looks the row up and moves its state: start inserts a fresh row, then finish, error, done,
 * pause and resume change it. DNS and IP lookups run on separate threads (AddItemThread,
 * ResumeReportThread, DnsProbeThread) that fill the same record object and write it back. All
 * record* methods and saveItem return early while the local statistic switch is off.
 */
package com.baidu.gamecenter.statistic.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.LocalStore;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.BDLocationManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.LocationInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.util.Base64Encoder;

import java.util.ArrayList;

public final class DownloadStatistics {

    /**
     * Package-private because ResumeReportThread reads store and context directly.
     */
    DownloadDao store = null;
    Context context = null;

    private static DownloadStatistics instance = null;

    /**
     * Keeps the application context, so the singleton holds no reference to the caller's own
     * context.
     */
    private DownloadStatistics(Context c) {
        this.context = c.getApplicationContext();
        this.store = DownloadDao.getInstance(c);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their Context argument.
     */
    public static synchronized DownloadStatistics getInstance(Context c) {
        if (instance == null) {
            instance = new DownloadStatistics(c);
        }

        return instance;
    }

    /**
     * Sets latitude and longitude whenever a location is known. The address is set only when it is
     * non-empty, and it is stored Base64-encoded; otherwise the record keeps its previous address.
     */
    private void fillLocation(DownloadRecord task) {
        LocationInfo localLocationData = BDLocationManager.getInstance(this.context).getLocationInfo();
        if (task == null)
            return;
        if (localLocationData == null) {
            return;
        }
        task.setLatitude(localLocationData.getLatitude());
        task.setLongitude(localLocationData.getLongitude());

        String address = localLocationData.getAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        byte[] addressArr = Base64Encoder.B64Encode(address.getBytes());
        if (addressArr == null) {
            return;
        }
        task.setAddress(new String(addressArr));
    }

    /**
     * Returns whatever the store's queryUnfinished yields, as a raw list.
     */
    public ArrayList getPendingItems() {
        return this.store.queryUnfinished();
    }

    public void recordDownloadStart(AppItem app) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        // Update downloads are keyed by package name plus newVersionCode, so they get a row
        // separate from app.getKey(). Every method below repeats this derivation, and all of them
        // must stay in step.
        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }
        
        // Any older row for the key is dropped, so a restarted download begins a new record
        // instead of extending the old one.
        DownloadRecord task = this.store.queryRecord(key);
        if (task != null)
            this.store.deleteRecord(key);

        task = new DownloadRecord();
        task.setKey(key);
        task.setDocId(app.docId);
        task.setDownloadState(0);
        task.setDownloadUrl(app.name);
        task.setNetworkType(NetworkUtils.getNetworkType(context));
        task.setPackageName(app.getPackageName());
        // If an update has no download type yet, SILENTUPDATE or UPDATE is added to the AppItem
        // itself before being copied into the record.
        if (TextUtils.isEmpty(app.getDownloadType()) && app.isUpdate()) {
            if(app.isSilentUpdate()) {
                app.addDownloadType(LaunchSource.SILENTUPDATE, "");
            } else {
                app.addDownloadType(LaunchSource.UPDATE, "");
            }
        }

        task.setDownloadType(app.getDownloadType());
        task.setStartTime(System.currentTimeMillis() / 1000L);
        // The same start time in seconds is pushed back into the AppItem.
        app.setDownloadStartTime(task.getStartTime());
        task.setUid(DeviceInfo.getInstance(this.context).getUid());
        String dns= NetworkUtils.getDns(this.context);
        task.setDownloadDns(dns);
        task.startDnsProbe();
        task.appendStageMark("s_" + System.currentTimeMillis() / 1000L);

        // The IP thread is created here but started only after saveItem inserts the row, so its
        // updateItem call targets a row that exists.
        Thread addItemThread = new AddItemThread(this, "addDownloadItem_tj_thread", task);

        saveItem(task);
        addItemThread.start();
    }

    public void recordDownloadFinish(AppItem app, long actualFileBytes) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }

        DownloadRecord task = this.store.queryRecord(key);
        // A row already in error state 2 is final: later finish, error and done calls leave it
        // untouched.
        if ((task == null) || (task.getDownloadState() == 2)) {
            return;
        }
        fillLocation(task);
        task.setFinishTime(System.currentTimeMillis() / 1000L);
        // The file's byte count is stored as text, e.g. 1048576 becomes "1048576".
        task.setApkSize("" + actualFileBytes);
        task.setDownloadState(1);
        task.appendStageMark("f_" + System.currentTimeMillis() / 1000L);
        this.store.updateRecord(task);
    }

    public void recordDownloadError(AppItem app, long actualFileBytes, String err) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }

        DownloadRecord task = this.store.queryRecord(key);
        if ((task == null) || (task.getDownloadState() == 2)) {
            return;
        }
        fillLocation(task);
        task.setDownloadState(2);
        task.setApkSize(actualFileBytes + "");
        task.setFinishTime(System.currentTimeMillis() / 1000L);
        task.appendStageMark("e_" + System.currentTimeMillis() / 1000L);
        task.setFailedReason(err);
        this.store.updateRecord(task);
    }

    public void saveItem(DownloadRecord item) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;
        this.store.insertRecord(item);
    }

    public void flush() {
        // Delegates cleanup to the store's deleteFinished, which decides which rows count as
        // finished.
        this.store.deleteFinished();
    }

    public void recordDownloadPause(AppItem app) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }
        long finishedBytes = 0;
        // Bytes so far come from the download manager's own record, a different DownloadRecord
        // class; the count stays 0 if it has no record for downloadId.
        com.baidu.gamecenter.downloads.DownloadRecord task = DownloadManager.getInstance(this.context).getRecord(app.downloadId);
        if (task != null) {
            finishedBytes = task.getCurrentBytes();
        }

        DownloadRecord record = this.store.queryRecord(key);
        // Pause applies to a row in any state, including 2, and stores the partial byte count as
        // apkSize.
        if (record != null) {
            record.setDownloadState(4);
            record.setApkSize(finishedBytes + "");
            record.setFinishTime(System.currentTimeMillis() / 1000L);
            record.appendStageMark("p_" + System.currentTimeMillis() / 1000L);
            this.store.updateRecord(record);
        }
    }

    /**
     * Writes an already stored record back without checking the statistic switch; AddItemThread
     * calls it after filling the IP.
     */
    public void updateItem(DownloadRecord item) {
        this.store.updateRecord(item);
    }

    public void recordDownloadResume(AppItem app) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }
        DownloadRecord record = this.store.queryRecord(key);
        if (record != null) {
            record.setDownloadState(5);
            // Resume resets startTime to now and adds an r_ mark. The row is written by
            // ResumeReportThread, not here.
            record.setStartTime(System.currentTimeMillis() / 1000L);
            record.appendStageMark("r_" + System.currentTimeMillis() / 1000L);

            Thread task = new ResumeReportThread(this, "downloadResume_tj_thread", record);
            task.start();
        }
    }

    public void recordDownloadDone(AppItem app) {
        if (!LocalStore.getInstance(this.context).isStatisticEnabled(context))
            return;

        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }
        DownloadRecord record = this.store.queryRecord(key);
        if ((record == null) || (record.getDownloadState() == 2)) {
            return;
        }
        fillLocation(record);
        record.setFinishTime(System.currentTimeMillis() / 1000L);
        // Done sets state 3 and the finish time only; it adds no stage mark and no size.
        record.setDownloadState(3);
        this.store.updateRecord(record);
    }

    /**
     * Not gated by the statistic switch. It deletes a row only while the row is still in start
     * state 0, so rows that moved on are kept.
     */
    public void removeItem(AppItem app) {
        String key = app.getKey();
        if (app.isUpdate()) {
            key = AppUtils.makeAppKey(app.getPackageName(), app.newVersionCode);
        }
        DownloadRecord item = this.store.queryRecord(key);
        if ((item != null) && (item.getDownloadState() == 0))
            this.store.deleteRecord(key);
    }
}
