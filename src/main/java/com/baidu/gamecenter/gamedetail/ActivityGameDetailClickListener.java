/*
 * Collapses the activity's comment control button whenever the view carrying this listener is
 * clicked.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

class ActivityGameDetailClickListener implements View.OnClickListener {
    final ActivityGameDetail activity;

    ActivityGameDetailClickListener(ActivityGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.commentControlBtn.collapse();
    }
}
