/*
 * Closes the server selection dialog built by ShowSelectionDialogListener when its cancel button
 * is tapped. It then records a statistic event against the owning listener's activity.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Dialog;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 按下取消.
 */
class DialogCancelListener implements View.OnClickListener {
    /** 上级监听器. */
    private final ShowSelectionDialogListener owner;
    /** 担当的对话框. */
    private final Dialog dialog;

    /**
     * 初始化取消按钮事件监听器.
     * @param elder 上一级监听器
     * @param source 担当的对话框
     */
    DialogCancelListener(ShowSelectionDialogListener elder, Dialog source) {
        owner = elder;
        dialog = source;
    }

    @Override
    public void onClick(View v) {
        // cancel, unlike a plain dismiss, also runs any cancel listener set on the dialog before
        // it closes.
        dialog.cancel();
        StatisticProcessor.addEvent(owner.activity,
                "011116");
    }
}
