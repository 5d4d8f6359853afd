/*
 * Cancels the score submission when the close control is tapped. It uses the same dialog call as
 * the cancel listener.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 点击时取消评分.
 */
class ScoreDialogCloseListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 创建一个新的点击时取消评分监听器.
     * @param owner 上级UI实体
     */
    ScoreDialogCloseListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelSubmit();
    }
}
