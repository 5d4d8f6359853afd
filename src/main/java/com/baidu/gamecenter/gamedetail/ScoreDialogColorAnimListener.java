/*
 * Sets the score dialog's background to the overlay color once the animation it watches ends. The
 * start and repeat callbacks are ignored.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.animation.Animation;

import com.baidu.gamecenter.R;

/**
 * 评分框动画结束后设置背景色.
 */
class ScoreDialogColorAnimListener implements Animation.AnimationListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 创建一个评分框动画事件监听器.
     * @param owner 上级UI实体
     */
    ScoreDialogColorAnimListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The color is applied only when the animation finishes, not when it starts.
        dialog.backgroundView.setBackgroundColor(dialog
                .getResources().getColor(
                        R.color.res_dialog_overlay_background_color));
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
