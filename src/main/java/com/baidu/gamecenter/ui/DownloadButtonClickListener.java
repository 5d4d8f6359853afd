/*
 * Handles a tap on the download button. Nothing happens unless clicks are enabled and the network
 * check passes. If the server's signature digest matches the installed one, a normal update starts
 * at once. Otherwise a confirmation dialog opens, and DownloadDialogClickListener handles the
 * answer by reading this object's fields. Either way a statistics event is recorded, with one code
 * for items that have a patch and another for the rest.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadButtonClickListener implements View.OnClickListener {
    final Context context;
    final AppItem appInfo;
    final BtnDefaultDownload button;

    DownloadButtonClickListener(BtnDefaultDownload button, Context context, AppItem appInfo) {
        this.button = button;
        this.context = context;
        this.appInfo = appInfo;
    }
    @Override
    public void onClick(View view) {
        // The network check runs only when clicks are enabled, because && stops at the first false
        // operand.
        if (!button.isClickDisabled() && DownloadUtil.checkNetworkAndWarn(context)) {
            // The update starts without asking only when both digests are non-empty and equal. An
            // empty value on either side, or any mismatch, leads to the dialog.
            if (!TextUtils.isEmpty(appInfo.serverSignMd5) && !TextUtils.isEmpty(appInfo.getSignMd5(context)) && appInfo.serverSignMd5.equals(appInfo.getSignMd5(context))) {
                DownloadUtil.changeSilentToNormalUpdate
                        (context, appInfo, button.from);
                appInfo.setState(DownloadState.DOWNLOADING);
            } else {
                // The dialog listener gets this object so it can reach the context, item and
                // button when the user answers.
                DownloadDialogClickListener listener = new DownloadDialogClickListener(this);
                new AlertDialogBuilder(context) .setNegativeButton(R.string.cancel_confirm, listener)
                        .setTitle(R.string.appsupdatable_tips)
                        .setPositiveButton(R.string.resume, listener)
                        .setMessage(R.string.install_update_signmd5_conflict_dialog_content_download).create() .show();
            }
            // The event is recorded once the checks above pass, whether the update started or only
            // the dialog was shown. The event code depends only on whether a patch is available.
            if (appInfo.isPatchAvailable()) {
                StatisticProcessor.addEventValues(context, "013509", button.getStatisticTag(), button.from);
            } else {
                StatisticProcessor.addEventValues(context, "013508", button.getStatisticTag(), button.from);
            }
        }
    }
}
