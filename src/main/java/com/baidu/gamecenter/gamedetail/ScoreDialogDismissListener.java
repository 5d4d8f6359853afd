/*
 * Closes the score dialog when its exit animation ends. It hides the content, produces a result
 * only if a score was submitted, and then finishes.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.animation.Animation;

/**
 * 评分框关闭动画事件.
 */
class ScoreDialogDismissListener implements Animation.AnimationListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 评分框关闭动画事件.
     * @param owner 上级UI实体
     */
    ScoreDialogDismissListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.hideContent();
        // Only a submitted score leads to finishWithResult, and the cancel paths just finish.
        if (dialog.isSubmitted) {
            dialog.finishWithResult();
        }
        dialog.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
