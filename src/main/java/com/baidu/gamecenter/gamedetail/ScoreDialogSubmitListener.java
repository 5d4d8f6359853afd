/*
 * Submits the star count last stored by ScoreRatingChangeListener when the submit button is
 * tapped.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 评分框提交事件.
 */
class ScoreDialogSubmitListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 创建一个评分框提交事件监听器.
     * @param owner 上级UI实体
     */
    ScoreDialogSubmitListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.submitScore(dialog.starCount);
    }
}
