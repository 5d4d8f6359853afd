/*
 * Holds one download's statistics row: identity, device, network, location, timing, size, state
 * and failure data. It is filled either from a database cursor or field by field by
 * DownloadStatistics. Two members go beyond plain accessors: startDnsProbe launches a
 * DnsProbeThread that writes dnsSpend into this same object from another thread, and
 * appendStageMark builds an @-separated trail of stage timestamps in downloadAllTime. The object
 * never touches storage itself; callers hand it to the store to persist changes.
 */
package com.baidu.gamecenter.statistic.download;

import android.database.Cursor;
import android.text.TextUtils;

public final class DownloadRecord implements DownloadHistory {
    /**
     * Starts from the field defaults below, including recordId -1 and downloadState -1, until
     * setters fill it.
     */
    public DownloadRecord() {
    }

    /**
     * Reads columns by position 0 to 20, so the query behind the cursor must select them in
     * exactly this order, and the cursor must already sit on a row.
     */
    public DownloadRecord(Cursor paramCursor) {
        this.recordId = paramCursor.getInt(0);
        this.key = paramCursor.getString(1);
        this.packageName = paramCursor.getString(2);
        this.docId = paramCursor.getString(3);
        this.uid = paramCursor.getString(4);
        this.address = paramCursor.getString(5);
        this.networkType = paramCursor.getString(6);
        this.startTime = paramCursor.getLong(7);
        this.finishTime = paramCursor.getLong(8);
        this.apkSize = paramCursor.getString(9);
        this.downloadUrl = paramCursor.getString(10);
        this.downloadState= paramCursor.getInt(11);
        this.latitude = paramCursor.getDouble(12);
        this.longitude = paramCursor.getDouble(13);
        this.failedReason = paramCursor.getString(14);
        this.downloadType= paramCursor.getString(15);
        this.downloadDns = paramCursor.getString(16);
        this.downloadIp= paramCursor.getString(17);
        this.dnsSpend= paramCursor.getShort(18);
        this.downloadAllTime = paramCursor.getString(19);
        this.valid = paramCursor.getInt(20);
    }

    /**
     * Row id from the store; stays -1 for a record built in code, since no setter changes it.
     */
    private int recordId = -1;
    private String key = "key";
    private String packageName = "packagename";
    private String docId = "docid";
    private String uid = "uid";
    private String address = "address";
    private String networkType = "networktype";
    /**
     * Start and finish times are seconds since the epoch, because DownloadStatistics divides
     * currentTimeMillis by 1000.
     */
    private long startTime = 0L;
    private long finishTime = 0L;
    private String apkSize = "apksize";
    /**
     * Package-private so DnsProbeThread can read it without a getter.
     */
    String downloadUrl = "";
    /**
     * DownloadStatistics sets 0 on start, 1 on finish, 2 on error, 3 on done, 4 on pause and 5 on
     * resume.
     */
    private int downloadState = -1;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    private String failedReason = "";
    private String downloadType= "";
    private String downloadDns= "";
    private String downloadIp= "";
    /**
     * Milliseconds of the last host lookup, written by DnsProbeThread from its own thread. It is
     * -1 when the host was unknown and 0 by default.
     */
    short dnsSpend;
    /**
     * Trail of stage marks joined by @, such as s_100@p_160, where the letter names the stage and
     * the number is seconds.
     */
    private String downloadAllTime= "";
    private int valid= 0;

    public String getKey() {
        return key;
    }

    public void setLatitude(double d) {
        this.latitude = d;
    }

    public void setDownloadState(int i) {
        this.downloadState = i;
    }

    public void setStartTime(long l) {
        this.startTime = l;
    }

    public void setKey(String s) {
        this.key = s;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLongitude(double d) {
        this.longitude = d;
    }

    public void setFinishTime(long l) {
        this.finishTime = l;
    }

    public void setPackageName(String s) {
        this.packageName = s;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String s) {
        this.failedReason = s;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String s) {
        this.docId = s;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String s) {
        this.uid = s;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String s) {
        this.address = s;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String s) {
        this.networkType = s;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setApkSize(String s) {
        this.apkSize = s;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setDownloadUrl(String s) {
        this.downloadUrl = s;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setDownloadType(String s) {
        this.downloadType= s;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadDns(String s) {
        this.downloadDns = s;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadIp(String s) {
        this.downloadIp = s;
    }

    public double getLatitude() {
        return latitude;
    }

    // Appends the mark unless one starting with the same letter is already recorded.
    public void appendStageMark(String s) {
        if(TextUtils.isEmpty(downloadAllTime)) {
            downloadAllTime = s;
        } else {
            // Searches the whole trail for the mark's first letter. For example, with trail
            // s_100@p_160, adding p_200 finds p and leaves the trail unchanged, while adding f_220
            // gives s_100@p_160@f_220. Here the mark must be non-empty, or substring throws.
            int index= this.downloadAllTime.lastIndexOf(s.substring(0, 1));
            if(index != -1) return;
            downloadAllTime = downloadAllTime + "@" + s;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public String getDownloadDns() {
        return downloadDns;
    }

    public String getDownloadIp() {
        return downloadIp;
    }

    /**
     * Returns at once; dnsSpend changes whenever the background lookup ends, so a store write made
     * before then keeps the older value.
     */
    public void startDnsProbe() {
        Thread dnsThread = new DnsProbeThread(this);
        dnsThread.start();
    }

    public short getDnsSpend() {
        return dnsSpend;
    }

    public String getDownloadAllTime() {
        return downloadAllTime;
    }

    @Override
    public String toString() {
        // Produces a run of [label=value] pairs. The labels are fixed text rather than the field
        // names; for example, mDownloadUrlDomain carries the full downloadUrl.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("[" + "key" + "=" + key + "]");
        localStringBuilder.append("[" + "mPackagename" + "=" + packageName + "]");
        localStringBuilder.append("[" + "mAddress" + "=" + address + "]");
        localStringBuilder.append("[" + "mApksize" + "=" + apkSize + "]");
        localStringBuilder.append("[" + "mDocid" + "=" + docId + "]");
        localStringBuilder.append("[" + "mDownloadstate" + "=" + downloadState + "]");
        localStringBuilder.append("[" + "mDownloadUrlDomain" + "=" + downloadUrl + "]");
        localStringBuilder.append("[" + "mFinishedtime" + "=" + finishTime + "]");
        localStringBuilder.append("[" + "mId" + "=" + recordId + "]");
        localStringBuilder.append("[" + "mLatitude" + "=" + latitude + "]");
        localStringBuilder.append("[" + "mLongtitude" + "=" + longitude + "]");
        localStringBuilder.append("[" + "mStarttime" + "=" + startTime + "]");
        localStringBuilder.append("[" + "mUid" + "=" + uid + "]");
        localStringBuilder.append("[" + "mNetworkType" + "=" + networkType + "]");
        localStringBuilder.append("[" + "mFailedReason" + "=" + failedReason + "]");
        localStringBuilder.append("[" + "mDownloadType" + "=" + downloadType + "]");
        localStringBuilder.append("[" + "mDownloadDNS" + "=" + downloadDns + "]");
        localStringBuilder.append("[" + "mDownloadIP" + "=" + downloadIp + "]");
        localStringBuilder.append("[" + "mDnsSpend" + "=" + dnsSpend + "]");
        localStringBuilder.append("[" + "mDownloadAllTime" + "=" + downloadAllTime + "]");
        localStringBuilder.append("[" + "mIsValid" + "=" + valid + "]");
        return localStringBuilder.toString();
    }

    public int getValid() {
        return valid;
    }
}
