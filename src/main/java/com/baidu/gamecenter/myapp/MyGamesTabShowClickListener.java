package com.baidu.gamecenter.myapp;

import android.view.View;

/**
 * Shows the progress view and hides the content before startUpdateCheck runs.
 */
class MyGamesTabShowClickListener implements View.OnClickListener {
    final MyGamesActivity activity;

    MyGamesTabShowClickListener(MyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.GONE);
        // MyGamesLoadRunnable hides the progress view again when loading ends.
        activity.startUpdateCheck();
    }
}
