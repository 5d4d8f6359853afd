/*
 * Passes a click on a question row on to that row's itemArea by performing a click on it, so the
 * listener bound to itemArea handles both.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

class CommentItemClickListener implements View.OnClickListener {
    final QuestionViewHolder holder;
    final GameDetailAdapter adapter;

    CommentItemClickListener(GameDetailAdapter adapter, QuestionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.itemArea.performClick();
    }
}
