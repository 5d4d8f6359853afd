/*
 * Tracks the score dialog's rating bar. It stores each rating in the dialog for
 * ScoreDialogSubmitListener and shows text for it. Submit is enabled only for a positive rating,
 * while zero restores the hint and disables it.
 */
package com.baidu.gamecenter.gamedetail;

import android.widget.RatingBar;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 评分改变事件处理.
 */
class ScoreRatingChangeListener
        implements RatingBar.OnRatingBarChangeListener {

    /** 上级UI实体. */
    private final GameDetailScoreDialog dialog;

    /**
     * 创建一个新的评分改变事件处理事件监听器.
     * @param owner 上级UI实体
     */
    ScoreRatingChangeListener(GameDetailScoreDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        dialog.submitButton.setEnabled(true);
        // The rating is stored before the branch, so submit sends the latest value even when it is
        // zero.
        dialog.starCount = rating;
        if (rating > 0) {
            dialog.scoreText.setText(dialog.textForScore(rating));
            dialog.submitButton.setEnabled(true);
        } else {
            dialog.scoreText
                    .setText(R.string.text_time_game_detail_label_score_hint);
            dialog.submitButton.setEnabled(false);
        }
        // The statistic event is recorded on every change, including ones not made by the user.
        StatisticProcessor.addEvent(dialog,
                "011144");
    }
}
