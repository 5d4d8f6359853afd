/*
 * Cancels the score submission in GameDetailScoreDialog when the cancel control is tapped. The
 * dialog decides what cancelling does.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 评分框取消事件.
 */
class ScoreDialogCancelListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 创建一个评分框取消事件监听器.
     * @param owner 上级UI实体
     */
    ScoreDialogCancelListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelSubmit();
    }
}
