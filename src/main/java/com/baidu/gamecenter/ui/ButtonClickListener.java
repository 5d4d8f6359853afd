/*
 * Turns a click on an app detail's control button into the action that fits the app's current
 * download state. Each click is first debounced against the button's lastClickTime. The app is
 * then resolved through AppLookup, and its state picks one path: start a download, pause, resume,
 * retry after an error, install a finished file, start an update, hand a packing failure to
 * AppManager, or launch the installed app. Actions that need the network run only when
 * DownloadUtil.checkNetworkAndWarn returns true. Most paths record a statistics event with the
 * detail's doc id.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

import java.util.Collection;
import java.util.Iterator;

class ButtonClickListener implements View.OnClickListener {
    /**
     * The button whose activity, appDetail and lastClickTime fields every click reads, and whose
     * lastClickTime it updates.
     */
    final AppDetailControlBtn button;

    ButtonClickListener(AppDetailControlBtn btn) {
        button = btn;
    }

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();

        // Clicks less than 300 ms after the last accepted click are dropped without updating
        // lastClickTime. For example, after an accepted click at 1000, clicks at 1200 and 1250 are
        // ignored and a click at 1310 is accepted.
        if (current - button.lastClickTime < 300L) {
            // 点击太快取消操作
            return;
        }

        button.lastClickTime = current;

        // WILLDOWNLOAD is the default when no item resolves, so every other case can only be
        // reached with a non-null item.
        DownloadState state = DownloadState.WILLDOWNLOAD;

        AppItem item = AppLookup.resolveApp(button.activity, button.appDetail);

        if (item != null) {
            state = item.getState();
        }


        switch (state) {
            case WILLDOWNLOAD:
                if (DownloadUtil.checkNetworkAndWarn(button.activity)) {
                    // Tags the detail with the CONTENT launch source before it is handed to
                    // startDownload.
                    button.appDetail.setExtraInfo(LaunchSource.CONTENT);
                    DownloadUtil.startDownload(button.activity, button.appDetail);
                    FloatTipView.getInstance(button.activity).show(System.currentTimeMillis());
                    StatisticProcessor.addEventValues(button.activity, "011120",
                            new String[] {
                                button.appDetail.getDocid()
                            });
                }
                break;

            case DOWNLOADING:
                StatisticProcessor.addEventValues(button.activity, "011128",
                        new String[] {
                            button.appDetail.getDocid()
                        });
                AppManager.getInstance(button.activity).pauseDownload(item, true);
                break;

            case PAUSED:
                // The event is recorded before the network check, so it counts even when resuming
                // is refused.
                StatisticProcessor.addEventValues(button.activity, "011127",
                        new String[] {
                            button.appDetail.getDocid()
                        });
                if (DownloadUtil.checkNetworkAndWarn(button.activity)) {
                	AppManager.getInstance(button.activity).queueDownload(item);
                }
                break;

            case DOWNLOAD_FINISH:
                // Looks up the stored download entry by the key that appDetail.getInstallState()
                // returns. If no entry is found, nothing is installed, but the event at the end of
                // this case is still recorded.
                AppItem downloadItem = AppManager.getInstance(button.activity).getItemStore()
                        .getByKey(button.appDetail.getInstallState());

                if (downloadItem != null) {
                    Collection installedItems = AppManager.getInstance(button.activity).getInstalledItems().values();
                    String installedSignMd5 = null;

                    // Scans installed apps for one with the same package name, takes its signature
                    // and copies it into downloadItem.serverSignMd5. installedSignMd5 stays null
                    // when no installed app matches.
                    for (Iterator iter = installedItems.iterator(); iter.hasNext();) {
                        AppItem temp = (AppItem)iter.next();

                        if (temp.getPackageName() != null && temp.getPackageName().equals(downloadItem.getPackageName())) {
                            if (TextUtils.isEmpty(temp.getSignMd5(button.activity))) {
                                temp.setSignMd5(temp.getSignMd5(button.activity));
                            }

                            downloadItem.serverSignMd5 = temp.getSignMd5(button.activity);
                            installedSignMd5 = temp.getSignMd5(button.activity);
                            break;
                        }
                    }

                    // If the installed signature differs from the downloaded file's signature, the
                    // install dialog is shown. When no copy is installed, or the signatures match,
                    // the file at downloadItem.filePath is installed directly.
                    if (installedSignMd5 != null && !installedSignMd5.equals(downloadItem.getSignMd5(button.activity))) {
                        AppUtils.showInstallDialog(button.activity, downloadItem);
                    }
                    else {
                        AppUtils.installDownloadedApp(button.activity, downloadItem.filePath, downloadItem);
                    }
                }
                StatisticProcessor.addEventValues(button.activity, "011129",
                        new String[] {
                            button.appDetail.getDocid()
                        });
                break;

            case DOWNLOAD_ERROR:
                StatisticProcessor.addEventValues(button.activity, "011126",
                        new String[] {
                            button.appDetail.getDocid()
                        });
                if (DownloadUtil.checkNetworkAndWarn(button.activity)) {
                    // Clears the failed flag before the item is queued again.
                    item.setDownloadFailed(false);
                    AppManager.getInstance(button.activity).queueDownload(item);
                }
                break;

            case UPDATE:
                if (DownloadUtil.checkNetworkAndWarn(button.activity)) {
                    // Tags the item with the CONTENT launch source before startUpdate runs.
                    item.addDownloadType(LaunchSource.CONTENT, "");
                    DownloadUtil.startUpdate(button.activity, item);
                    FloatTipView.getInstance(button.activity).show(System.currentTimeMillis());
                    // Which event is recorded depends on whether a patch is available for this
                    // update.
                    if (item.isPatchAvailable()) {
                        StatisticProcessor.addEventValues(button.activity, "011122",
                                new String[] {
                                    button.appDetail.getDocid()
                                });
                    } else {
                        StatisticProcessor.addEventValues(button.activity, "011121",
                            new String[] {
                                button.appDetail.getDocid()
                            });
                    }
                }
                break;
            case PACKING_FAIL:
                StatisticProcessor.addEventValue(button.activity, "011130", button.appDetail.getDocid());
                // A packing failure is handed back to AppManager.onItemClick with the resolved
                // item.
                AppManager.getInstance(button.activity).onItemClick(item);
                break;
            case INSTALLED:
                // Launches by the detail's package name, not the item's.
                AppUtils.launchApp(button.activity, button.appDetail.getPackageName());
                StatisticProcessor.addEventValue(button.activity, "011123", button.appDetail.getDocid());
                break;
            default:
                break;
        }
    }
}
