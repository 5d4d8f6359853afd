/*
 * Receives state changes from the download engine and applies them to the manager's app items.
 * Each callback first lets the manager process its silent queue. It then finds the matching item
 * among normal downloads, or failing that among silent downloads, by record key or by download id.
 * It copies the file path, byte count and mapped state onto the item and syncs statistics, then
 * branches. Errors mark the item failed once. Finished patch downloads are merged on a separate
 * thread whose result returns through the manager's handler. Plain finishes go to the silent or
 * normal completion path.
 */
package com.baidu.gamecenter.myapp;

import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.statistic.download.DownloadStatistics;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.Iterator;

class DownloadStateListener implements DownloadStateChangeListener {
    /**
     * Shared manager whose item maps, handler and context this listener reads and changes on each
     * download callback.
     */
    final AppManager manager;

    public DownloadStateListener(AppManager manager) {
        this.manager = manager;
    }

    /**
     * Maps engine states one to one onto app states, so FAILED becomes DOWNLOAD_ERROR and CANCEL
     * becomes DELETE; any state not listed, including null, falls through to WILLDOWNLOAD.
     */
    private DownloadState toAppStatus(
            com.baidu.gamecenter.downloads.DownloadState state) {
        return state == com.baidu.gamecenter.downloads.DownloadState.WAITING ? DownloadState.WAITINGDOWNLOAD
                : state == com.baidu.gamecenter.downloads.DownloadState.DOWNLOADING ? DownloadState.DOWNLOADING
                        : state == com.baidu.gamecenter.downloads.DownloadState.PAUSE ? DownloadState.PAUSED
                                : state == com.baidu.gamecenter.downloads.DownloadState.FINISH ? DownloadState.DOWNLOAD_FINISH
                                        : state == com.baidu.gamecenter.downloads.DownloadState.FAILED ? DownloadState.DOWNLOAD_ERROR
                                                : state == com.baidu.gamecenter.downloads.DownloadState.CANCEL ? DownloadState.DELETE
                                                        : DownloadState.WILLDOWNLOAD;
    }

    /**
     * Runs the patch merge on the calling thread. It then sends the item to the handler with what
     * 1000 when mergePatch returned true and 1001 otherwise; MessageHandler handles these codes.
     * DownloadedFinishThread calls it, so the merge stays off the callback thread.
     */
    void postAppMessage(AppItem ai) {
        Message msg = manager.mHandler.obtainMessage();
        if (NetworkUtils.mergePatch(ai, manager.mContext)) {
            msg.what = 1000;
            msg.obj = ai;

            manager.mHandler.sendMessage(msg);
        } else {
            msg.what = 1001;
            msg.obj = ai;
            manager.mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onDownloadStateChanged(long id, DownloadRecord record) {
        // Runs on every callback, including ones that match no item.
        manager.processSilentQueue();

        AppItem target = null;
        boolean isSilent = false;

        // Lookup order: key in the normal map, then id scan of the normal map, then the same two
        // steps on the silent map; only a silent match sets isSilent.
        if (!TextUtils.isEmpty(record.key)) {
            target = (AppItem) manager.mDownloadingItems.get(record.key);
        }
        if (target == null) {
            for (Iterator iter = manager.mDownloadingItems.values().iterator(); iter
                    .hasNext();) {
                AppItem ai = (AppItem) iter.next();
                // The scan does not stop at a match, so if two items share an id the last one
                // iterated wins; an id of -1 is skipped even when the record id is also -1.
                if (ai.downloadId != -1 && ai.downloadId == id) {
                    target = ai;
                }
            }
        }

        if (target == null) {
            if (!TextUtils.isEmpty(record.key)) {
                target = (AppItem) manager.mSilentDownloads.get(record.key);
            }
            if (target == null) {
                for (Iterator iter = manager.mSilentDownloads.values()
                        .iterator(); iter.hasNext();) {
                    AppItem ai = (AppItem) iter.next();
                    if (ai.downloadId != -1 && ai.downloadId == id) {
                        target = ai;
                    }
                }
            }
            if (target != null) {
                isSilent = true;
            }

        }

        if (target != null) {
            // Progress is forced to 100 only on FINISH; other states leave it unchanged.
            if (record.getState() == com.baidu.gamecenter.downloads.DownloadState.FINISH) {
                target.progress = 100;
            }

            DownloadState status = toAppStatus(record.getState());

            target.filePath = record.getFilePath();
            // The current byte count is stored as decimal text, so 1048576 bytes becomes
            // "1048576"; the check at the end compares this text with "0".
            target.downloadedSizeText = String.valueOf(record.getCurrentBytes());
            target.setState(status);
            //更新统计的数据
            manager.syncStatistic(target);
            if (status == DownloadState.DOWNLOAD_ERROR) {
                if (target.isFinished()) {
                    // 已经失败过，不再处理
                } else {
                    // The first error marks the item failed and unpaused; after that it is either
                    // removed (silent) or reported (normal).
                    target.setDownloadFailed(true);
                    target.paused = false;
                    if (isSilent) {
                        // A failed silent download is dropped from the silent map and removed
                        // through the manager, without any status notice to listeners.
                        manager.mSilentDownloads.remove(target.getKey());
                        LogUtil.debug(
                                        AppManager.TAG,
                                        "--onStateChanged--DOWNLOAD_ERROR-----mSilentDownloadList.remove ="
                                                + target.getKey()
                                                );
                        LogUtil.debug(
                                        AppManager.TAG,
                                        "--onStateChanged----DOWNLOAD_ERROR-----ai.setSilentUpdate(false) key ="
                                                + target.getKey());

                        manager.removeItem(target, true, true, false);
                    } else {
                        manager.notifyStatusChanged(target.getKey(),
                                DownloadState.DOWNLOAD_ERROR);
                    }
                    // The error statistic is recorded for both silent and normal items, using the
                    // record's total size and error code.
                    DownloadStatistics.getInstance(manager.mContext)
                            .recordDownloadError(target,
                                    record.getTotalBytes(),
                                    record.getErrorCode());

                }
            } else {
                // Every non-error state first updates the manager's stored download state from the
                // record.
                manager.updateDownloadState(target, record);

                if (status == DownloadState.DOWNLOADING) {
                    // Silent downloads report no DOWNLOADING change to listeners.
                    if (!isSilent) {
                        manager.notifyStatusChanged(target.getKey(),
                                DownloadState.DOWNLOADING);
                    }

                } else if (target.isPatchAvailable()
                        && status == DownloadState.DOWNLOAD_FINISH) {
                    // A finished download that has a patch is moved to PACKING instead of
                    // completing, and the merge runs on a new thread. Normal items are also put
                    // into the item store and waiting map before listeners are told.
                    target.setState(DownloadState.PACKING);

                    if (!isSilent) {
                        // 显示拼包的状态
                        manager.mItemStore.put(target.getKey(), target);
                        manager.mWaitingItems.put(target.getKey(), target);

                        manager.notifyStatusChanged(target.getKey(),
                                DownloadState.PACKING);
                    }
                    new DownloadedFinishThread(this,
                            "downloaded_finish_process_thread", target).start();

                } else if (status == DownloadState.DOWNLOAD_FINISH) {
                    // Plain finish: the record's total size is stored as a long and as text from
                    // Formatter.formatFileSize. Silent items then go to onDownloadComplete and
                    // normal ones to onDownloadFinished.
                    target.setState(DownloadState.DOWNLOAD_FINISH);
                    target.setApkSizeLong(record.getTotalBytes());
                    target.setApkSizeText(Formatter.formatFileSize(
                                    manager.mContext,
                                    record.getTotalBytes()));
                    if (isSilent) {
                        manager.onDownloadComplete(target);
                    } else {
                        manager.onDownloadFinished(target);
                    }
                }
                // downloadedSizeText holds the byte count as a string, so "0" means nothing has been
                // downloaded yet.
                if(!target.isUpdate() && target.isDownloadable() && target.getApkSize()!=null && !target.downloadedSizeText.equals("0")){//非更新任务
                    // This runs after every non-error state, including PACKING and finish: a
                    // non-update, downloadable item with a known apk size gets pendingRetry 1 once
                    // its byte count is not "0".
                    target.pendingRetry = 1;
                }
            }
        }

    }

}
