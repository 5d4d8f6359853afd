/*
 * Represents one app in the download and update lists: a DownloadTask extended with
 * installed-version data, update data (new version, signature hashes, patch sizes, change log) and
 * list flags such as packing and silent install. Several values are loaded from the PackageManager
 * or the APK file on first request and then cached in fields: the app name, signature hash, APK
 * MD5 and size text. Those getters therefore take a Context and may do disk or package-manager
 * work. Some inherited DownloadTask fields carry other meanings here: source holds the download
 * count, retryCount the score, finished the download-failed flag and extra a comma-separated list
 * of download-type tags.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.security.md5.MD5;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PackageStateUtils;
import com.baidu.gamecenter.util.StatusInfo;
import com.baidu.gamecenter.util.TagHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AppItem extends DownloadTask implements Cloneable, Comparable {

    /**
     * Version of the update on offer; AppItemRenderer shows newVersionName on finished update rows
     * and versionName on other finished rows.
     */
    public int newVersionCode;
    public String newVersionName;

    /**
     * Part of the identity that compareByKey checks, together with packageName2 and signMd5.
     */
    public int versionCode;
    public String versionName;

    /**
     * Filled lazily by getSignMd5 from the installed package; while it is null, compareByKey
     * returns 1 even for the same package and version.
     */
    private String signMd5;
    public String serverSignMd5;
    public String docId;
    private String appTypeCode;
    private String appTypeLabel;

    // the update package size
    private long newPackageSize;
    /**
     * isPatchAvailable needs a non-empty path and a patchSize above zero; getPatchProgress and the
     * renderer's size text then measure patchSize against newPackageSize.
     */
    private String patchDownloadPath;
    private long patchSize;

    public Drawable iconDrawable;

    /**
     * Used by AppItemRenderer.loadIcon as the icon lookup key when the icon URL is empty.
     */
    private String key;
    /**
     * Package name that getPackageName, setPackageName and every PackageManager lookup in this
     * class use; the inherited packageName field is separate and is only copied and printed here.
     */
    private String packageName2;
    private String apkSizeText;
    public String downloadedSizeText = "0";
    public boolean isSys = false;

    private String updatableDate;
    private long apkSizeLong = -1;
    private int freq = 0;

    private String installedDate = "";
    public boolean installedOnSdCard = false;
    public int installStatus = 0;

    private boolean silentUpdate;
    private boolean silentInstalling = false;

    public boolean pausedDownload = false;
    public boolean lastPauseState = false;// 标示下载暂停前的状态

    private TagHolder dataInfo;

    /**
     * An empty value means not yet computed, which is the condition that makes getApkMd5 hash the
     * file.
     */
    private String apkMd5 = "";

    private long downloadStartTime = 0;
    private String appName;

    private String installedApkDir = "";

    private boolean sysUpdatedApp = false;

    private boolean isUpdate;

    private String changeLog = "";
    private int updateLogMaxline = 2;

    private int packFailedNum = 0;

    private boolean packing;

    private ChangeType operationCode = ChangeType.UNKNOWN;

    private String typeName;

    private int sortRank;
    
    private int sortSubRank;

    private StatusInfo statusInfo;

    // sent to the update check as "1"/"0": the server compares the signature when set
    public boolean checkSignature;

    public int pendingRetry;

    // no update answer carries it yet, so it stays false
    private boolean officialGame;

    public String getTypeName() {
        return typeName;
    }

    public boolean isPacking() {
        return packing;
    }

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public String getAppTypeLabel() {
        return appTypeLabel;
    }

    public int getSortRank() {
        return sortRank;
    }
    
    public int getSortSubRank() {
        return sortSubRank;
    }

    /**
     * Builds the copy field by field: each field declared in this class is assigned, along with
     * the inherited fields listed, so a field added later must also be added here or copies drop
     * it. Object references such as iconDrawable, dataInfo and statusInfo are shared between
     * original and copy, not duplicated.
     */
    protected AppItem copyItem() {
        AppItem app = new AppItem();
        app.apkMd5 = apkMd5;
        app.apkSizeText = apkSizeText;
        app.apkSizeLong = apkSizeLong;
        app.appName = appName;
        app.changeLog = changeLog;
        app.downloadedSizeText = downloadedSizeText;
        app.finished = finished;
        app.downloadId = downloadId;
        app.source = source;
        app.downloadStartTime = downloadStartTime;
        app.extra = extra;
        app.name = name;
        app.hint = hint;
        app.filePath = filePath;
        app.packageName = packageName;
        app.freq = freq;
        app.iconDrawable = iconDrawable;
        app.icon = icon;
        app.dataInfo = dataInfo;
        app.installedApkDir = installedApkDir;
        app.installedDate = installedDate;
        app.installStatus = installStatus;
        app.installedOnSdCard = installedOnSdCard;
        app.pausedDownload = pausedDownload;
        app.packing = packing;
        app.silentInstalling = silentInstalling;
        app.isSys = isSys;
        app.sysUpdatedApp = sysUpdatedApp;
        app.isUpdate = isUpdate;
        app.key = key;
        app.lastModified = lastModified;
        app.downloadedSize = downloadedSize;
        app.lastPauseState = lastPauseState;
        app.startTime = startTime;
        app.newPackageSize = newPackageSize;
        app.newVersionCode = newVersionCode;
        app.newVersionName = newVersionName;
        app.operationCode = operationCode;
        app.packageName2 = packageName2;
        app.packFailedNum = packFailedNum;
        app.patchDownloadPath = patchDownloadPath;
        app.patchSize = patchSize;
        app.summary = summary;
        app.progress = progress;
        app.paused = paused;
        app.typeName = typeName;
        app.retryCount = retryCount;
        app.appId = appId;
        app.serverSignMd5 = serverSignMd5;
        app.signMd5 = signMd5;
        app.silentUpdate = silentUpdate;
        app.url = url;
        app.statusInfo = statusInfo;
        app.updatableDate = updatableDate;
        app.versionCode = versionCode;
        app.versionName = versionName;
        app.priority = priority;
        app.updateLogMaxline = updateLogMaxline;
        app.checkSignature = checkSignature;
        app.pendingRetry = pendingRetry;
        app.officialGame = officialGame;
        app.docId = docId;
        app.appTypeCode = appTypeCode;
        app.appTypeLabel = appTypeLabel;
        app.sortRank = sortRank;
        app.sortSubRank = sortSubRank;
        return app;
    }

    @Override
    protected Object clone() {
        return copyItem();
    }

    /**
     * Returns -1 when the package names differ or this item's packageName2 is null. It returns 1
     * when the package matches but versionCode or signMd5 differs, with a null signMd5 counting as
     * different, and 0 only when all three match. For example, the same package and signature with
     * versionCode 10 against 11 gives 1. It reads the signMd5 field directly, so a hash not yet
     * loaded by getSignMd5 counts as null.
     */
    public int compareByKey(AppItem app) {
        boolean packageEq = packageName2 != null && packageName2.equals(app.packageName2);
        boolean versionEq = versionCode == app.versionCode;
        boolean signMd5Eq = signMd5 != null && signMd5.equals(app.signMd5);
        int result = 0;
        if (!packageEq)
            result = -1;
        else if (!versionEq || !signMd5Eq)
            result = 1;
        return result;
    }

    @Override
    public int compareTo(Object o) {
        return compareByKey((AppItem) o);
    }

    public long getNewPackageSize() {
        return newPackageSize;
    }

    public String getPatchDownloadPath() {
        return patchDownloadPath;
    }

    public long getPatchSize() {
        return patchSize;
    }

    /**
     * All three conditions are needed; an item with isUpdate false never reports a patch even when
     * patch data is set.
     */
    public boolean isPatchAvailable() {
        return isUpdate && patchSize > 0 && !TextUtils.isEmpty(patchDownloadPath);
    }
    
    public int getUpdateLogMaxline() {
        return updateLogMaxline;
    }

    /**
     * Get the current patch progress for the item
     * 
     * @return patch progress array, the first item in the return
     * array is the lower progress and the second one is the higher one
     */
    public int[] getPatchProgress() {
        // Maps the patch download's progress onto the whole package. With newPackageSize 1000,
        // patchSize 200 and progress 50, base is 800*100/1000 = 80 and current is (800 +
        // 50*200/100)*100/1000 = 90, giving {80, 90}. newPackageSize must be non-zero, since the
        // integer division would throw ArithmeticException.
        int[] result = new int[2];
        long basePatchPercent = (newPackageSize - patchSize) * 100 / newPackageSize;
        long currentPatchPcent = (newPackageSize - patchSize + progress * patchSize / 100)
                * 100 / newPackageSize;
        // When current is below base, or a value is zero or negative, that entry stays 0.
        if (currentPatchPcent >= basePatchPercent) {
            if (basePatchPercent > 0) {
                result[0] = (int) basePatchPercent;
            }
            if (currentPatchPcent > 0) {
                result[1] = (int) currentPatchPcent;
            }
        }
        return result;
    }

    public void increasePackFailedNum() {
        packFailedNum++;
    }

    public void resetPackFailedNum() {
        packFailedNum = 0;
    }

    public int getPackFailedNum() {
        return packFailedNum;
    }

    public void setNewPackageSize(long newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public void setPatchDownloadPath(String patchDownloadPath) {
        this.patchDownloadPath = patchDownloadPath;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public void setUpdateLogMaxline(int updateLogMaxline) {
        this.updateLogMaxline = updateLogMaxline;
    }

    public String getSignMd5(Context context) {
        // Computed once and cached; an empty result from AppUtils leaves the field empty, so the
        // lookup runs again on the next call.
        if (TextUtils.isEmpty(signMd5)) {
            signMd5 = AppUtils.getSignatureHash(packageName2, context);
        }
        return signMd5;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    /**
     * Stored in the inherited finished field, which toString prints as mDownloadFailed.
     */
    public void setDownloadFailed(boolean downloadFailed) {
        this.finished = downloadFailed;
    }

    public String getAppName(Context context) {
        String appName = this.appName;
        // The label is read from the installed package only when no name is cached; if the package
        // is not found, the cached empty or null value is returned.
        if (TextUtils.isEmpty(appName)) {
            PackageInfo info = AppUtils.getPackageInfoWithSignatures(context, packageName2);
            if (null != info) {
                appName = info.applicationInfo
                        .loadLabel(context.getPackageManager()).toString();
                setAppName(appName);
            }
        }
        this.appName = appName;
        return this.appName;
    }

    public void setDownloadStartTime(long startTime) {
        this.downloadStartTime = startTime;
    }

    /**
     * Records how the download was started by prepending a tag to extra. The source picks the tag,
     * and the key argument is used only for FROMWEBVIEW and UNKNOWN. SEARCH and any source without
     * a case add nothing, and a null source leaves extra untouched.
     */
    public void addDownloadType(LaunchSource source, String key) {
        if (source != null) {
            switch (source) {
                case CONTENT :
                    key = "content";
                    break;
                case HIGH :
                    key = "high";
                    break;
                case CLOUDPUSH :
                    key = "cloudpush";
                    break;
                case UPDATE :
                    key = "update";
                    break;
                case CAPTUREURL :
                    key = "captureurl";
                    break;
                case FAVOURITE :
                    key = "favorite";
                    break;
                case WIDGET :
                    key = "widget";
                    break;
                case SILENTUPDATE :
                    key = "silentupdate";
                    break;
                case SMARTUPDATE :
                    key = "smartupdate";
                    break;
                case SEARCH :
                    key = null;
                    break;
                case RECOMMENDUPDATE :
                    key = "recommendupdate";
                    break;
                case OPERATEDOWNLOAD :
                    key = "operatedownload";
                    break;
                case FROMWEBVIEW :
                case UNKNOWN :
                    // keep the given key, an empty one falls through to null
                    if (!TextUtils.isEmpty(key)) {
                        break;
                    }
                default :
                    key = null;
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(extra)) {
                    extra = key;
                } else if (!("," + extra + ",").contains("," + key + ",")) {
                    extra = key + "," + extra;
                }
            }
        }
    }

    /**
     * isUpdate gates isPatchAvailable, isDownloadComplete and isUpdateNotStarted, as well as the
     * renderer's row filter.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTypeName(String key) {
        this.typeName = key;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setOperationCode(ChangeType operationCode) {
        this.operationCode = operationCode;
    }

    /**
     * The MD5 is computed only when loadFromDb is set and no MD5 is cached. installedApkDir must
     * not be null, since new File(null) throws NullPointerException. When the file is missing, the
     * APK path is first read again from the installed package, and the refreshed path is then hashed.
     */
    public String getApkMd5(Context context, boolean loadFromDb) {
        if (loadFromDb && TextUtils.isEmpty(apkMd5)) {
            File file = new File(installedApkDir);
            // A missing file triggers a refresh of installedApkDir through AppUtils.fillAppInfo;
            // if the package is not found, the missing file is still passed to MD5.md5File.
            boolean shouldLoadSelf = !file.exists();
            if (shouldLoadSelf) {
                PackageInfo info = AppUtils.getPackageInfoWithSignatures(context, packageName2);
                if (info != null) {
                    AppUtils.fillAppInfo(context, info, this);
                    file = new File(installedApkDir);
                }
            }
            try {
                byte[] md5Bytes = MD5.md5File(file);
                apkMd5 = MD5.toHex(md5Bytes);
                // LocalAppDao.saveApp runs only when the stored path already existed; after a
                // refresh from the package, this method does not save.
                if (!shouldLoadSelf) {
                    LocalAppDao.getInstance(context).saveApp(this);
                }

            } catch (IOException e) {
                Log.e("", "error" + e.getMessage());
            }
        }
        return apkMd5;
    }

    public void setSortRank(int sortRank) {
        this.sortRank = sortRank;
    }
    
    public void setSortSubRank(int sortSubRank) {
        this.sortSubRank = sortSubRank;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSysUpdatedApp(boolean isSysUpdatedApp) {
        this.sysUpdatedApp = isSysUpdatedApp;
    }

    /**
     * False when the package lookup finds nothing; otherwise PackageStateUtils decides from the
     * ApplicationInfo.
     */
    public boolean isInstalled(Context context) {
        boolean installed = false;
        PackageInfo pkg = AppUtils.getPackageInfoWithSignatures(context, packageName2);
        if (pkg != null) {
            installed = PackageStateUtils.isInstalled(context, pkg.applicationInfo);
        }
        return installed;
    }

    /**
     * Stored in the inherited source field, which getDownloadNum reads back.
     */
    public void setDownloadNum(String downloadNum) {
        this.source = downloadNum;
    }

    public void setPacking(boolean packing) {
        this.packing = packing;
    }

    public void setSilentUpdate(boolean silentUpdate) {
        this.silentUpdate = silentUpdate;
    }

    /**
     * Asks the PackageManager for ACTION_MAIN activities with CATEGORY_LAUNCHER, restricted to
     * packageName2; true only when at least one resolves.
     */
    public boolean isLaunchable(Context context) {
        boolean isLaunchable = false;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName2);

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(resolveIntent,
                0);
        isLaunchable = (resolveInfo != null && !resolveInfo.isEmpty());
        return isLaunchable;
    }

    /**
     * Forces the load path of getApkMd5; a cached MD5 is still returned without rehashing.
     */
    public String loadApkMd5(Context context) {
        return getApkMd5(context, true);
    }

    public void setInstalledApkDir(String dir) {
        this.installedApkDir = dir;
    }

    public String getInstalledApkDir() {
        return installedApkDir;
    }

    /**
     * Returns packageName2, not the inherited packageName field.
     */
    public String getPackageName() {
        return packageName2;
    }

    public String getKey() {
        return key;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setPackageName(String packName) {
        packageName2 = packName;
    }

    public String getApkSize() {
        return apkSizeText;
    }

    public long getApkSizeLong() {
        return apkSizeLong;
    }

    public void setApkSizeLong(long apkSizeLong) {
        this.apkSizeLong = apkSizeLong;
    }

    public void setApkSizeText(String apkSize) {
        this.apkSizeText = apkSize;
    }

    /**
     * Reloads size info from the installed package when the text is empty or lastModified is
     * zero or less. If the package is not installed, the old text is returned.
     */
    public String getApkSizeText(Context context) {
        if (TextUtils.isEmpty(apkSizeText) || lastModified <= 0) {
            PackageInfo info = AppUtils.getPackageInfoWithSignatures(context, packageName2);
            if (info != null) {
                AppUtils.fillAppInfo(context, info, this);
            }
        }
        return apkSizeText;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getDownloadNum() {
        return source;
    }

    public String getDownloadType() {
        return extra;
    }
    
    public void setAppType(String appType) {
        this.appTypeCode = appType;//the app type code
    }
    
    public void setAppTypeLabel(String appTypeLabel) {
        this.appTypeLabel = appTypeLabel;//the app type label
    }
    
    public void setUpdatableDate(String updatableDate) {
        this.updatableDate = updatableDate;
    }

    public String getUpdatableDate() {
        return updatableDate;
    }

    /**
     * Score and retryCount share one inherited field, so setScore overwrites the retry count.
     */
    public int getScore() {
        return retryCount;
    }

    public void setScore(int score) {
        this.retryCount = score;
    }

    /**
     * Labels do not always match the value printed. For example, mFpram prints packageName, so
     * read the append argument rather than the label.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppItem [");
        sb.append("mOperationCode=").append(operationCode);
        sb.append(", mAppName=").append(appName);
        sb.append(", mState=").append(getState());
        sb.append(", mVersionName=").append(versionName);
        sb.append(", mIsSysUpdatedApp=").append(sysUpdatedApp);
        sb.append(", mApkmd5=").append(apkMd5);
        sb.append(", mIsUpdate=").append(isUpdate);
        sb.append(", mDownloadType=").append(extra);
        sb.append(", mKey=").append(key);
        sb.append(", mNewVersionName=").append(newVersionName);
        sb.append(", mPackageName=").append(packageName2);
        sb.append(", mProgress=").append(progress);
        sb.append(", mApksize=").append(apkSizeText);
        sb.append(", mDownloadedSize=").append(downloadedSizeText);
        sb.append(", mViewType=").append(priority);
        sb.append(", mSequenceNum=").append(appId);
        sb.append(", mDownloadId=").append(downloadId);
        sb.append(", mFilePath=").append(filePath);
        sb.append(", mDownloadUri=").append(name);
        sb.append(", mIconUri=").append(icon);
        sb.append(", mLastmodifiedtime=").append(downloadedSize);
        sb.append(", mtj=").append(url);
        sb.append(", mFpram=").append(packageName);
        sb.append(", mVersionCode=").append(versionCode);
        sb.append(", mNewVersionCode=").append(newVersionCode);
        sb.append(", mSignmd5=").append(signMd5);
        sb.append(", mServerSignmd5=").append(serverSignMd5);
        sb.append(", mRealDownloading=").append(paused);
        sb.append(", mDownloadFailed=").append(finished);
        sb.append(", mUpdatebleDate=").append(updatableDate);
        sb.append(", mIsSys=").append(isSys);
        sb.append(", mPinyinName=").append(summary);
        sb.append(", mApksizeLong=").append(apkSizeLong);
        sb.append(", mFreq=").append(freq);
        sb.append(", mInstalledDate=").append(installedDate);
        sb.append(", mIsInstalledOnSDCard=").append(installedOnSdCard);
        sb.append(", mInstallStatus=").append(installStatus);
        sb.append(", mIsSilentInstalling=").append(silentInstalling);
        sb.append(", mIsPausedDownload=").append(pausedDownload);
        sb.append(", mLastPauseState=").append(lastPauseState);
        sb.append(", mScore=").append(retryCount);
        sb.append(", mDownloadNum=").append(source);
        sb.append(", mDownloadStartTime=").append(downloadStartTime);
        sb.append(", mInstalledApkDir=").append(installedApkDir);
        sb.append(", mChangeLog=").append(changeLog);
        sb.append(", mNewPackageSize=").append(newPackageSize);
        sb.append(", mPatchDownloadPath=").append(patchDownloadPath);
        sb.append(", mPatchSize=").append(patchSize);
        sb.append(", updateLogMaxline=").append(updateLogMaxline);
        sb.append(", mPackFailedNum=").append(packFailedNum);
        sb.append(", mAppType=").append(appTypeCode);
        sb.append(", mSilentUpdate=").append(silentUpdate);
        sb.append("]");
        return sb.toString();
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isDownloadComplete() {
        // progress is a 0 to 100 percentage, as getPatchProgress and
        // AppItemRenderer.updateProgress treat it; only exactly 100 counts as complete.
        return isUpdate && progress == 100;
    }

    /**
     * priority 1 alone is enough, even for items where isUpdate is false; otherwise an update with
     * progress strictly between 0 and 100 qualifies.
     */
    public boolean isUpdateDownloading() {
        return (isUpdate && progress > 0
                && progress < 100)
                || priority == 1;
    }

    /**
     * Unlike isUpdateDownloading, priority is not considered here.
     */
    public boolean isUpdateNotStarted() {
        return isUpdate && progress == 0;
    }

    public boolean isInstallRunning() {
        return priority == 4;
    }

    /**
     * The download URI is held in the inherited name field.
     */
    public boolean isOfficialGame() {
        return officialGame;
    }

    /**
     * True whenever the inherited name field is non-empty; its format is not checked.
     */
    public boolean isDownloadable() {
        return !TextUtils.isEmpty(name);
    }

    public boolean isSilentInstalling() {
        return silentInstalling;
    }

    public void setSilentInstalling(boolean silentInstalling) {
        this.silentInstalling = silentInstalling;
    }

    public boolean isSilentUpdate() {
        return silentUpdate;
    }

    public boolean isSysUpdatedApp() {
        return sysUpdatedApp;
    }

    public void setInstalledDate(String installedDate) {
        this.installedDate = installedDate;
    }

    public ChangeType getOperationCode() {
        return operationCode;
    }

}
