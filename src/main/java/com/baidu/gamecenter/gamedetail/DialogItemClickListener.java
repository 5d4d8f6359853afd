/*
 * Opens the game for a server row tapped in the selection dialog. Each row's tag holds a
 * ServerItem, whose fields are copied into a fresh AppInfo and handed to AppUtils.openAppContent.
 * The pick is then counted with a statistic event keyed by the game id, and the dialog is
 * cancelled.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Dialog;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.ServerItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

/**
 * 选中后的处理.
 */
class DialogItemClickListener implements View.OnClickListener {
    /** 上级监听器. */
    private final ShowSelectionDialogListener owner;
    /** 对话框. */
    private final Dialog dialog;

    /**
     * 创建一个选中后的处理.
     * @param elder 上级监听器
     * @param source 对话框
     */
    DialogItemClickListener(ShowSelectionDialogListener elder, Dialog source) {
        this.owner = elder;
        this.dialog = source;
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a ServerItem, including a null tag, are ignored without closing
        // the dialog.
        if (v.getTag() instanceof ServerItem) {
            ServerItem item = (ServerItem) v.getTag();
            AppInfo ai = new AppInfo();
            ai.setDocid(item.docId);
            ai.setIconUrl(item.iconUrl);
            ai.setScore((float) item.score);
            ai.setDownloadUrl(item.downloadUrl);
            // String concatenation turns the numeric game id into its text form for the package id
            // field.
            ai.setPackageid(item.gameId + "");
            ai.setFromParam(item.fromParam);
            AppUtils.openAppContent(owner.activity, ai);
            StatisticProcessor.addEventValue(owner.activity,
                    "011115", item.gameId);

            // The isShowing check keeps an already closed dialog from being cancelled again.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
