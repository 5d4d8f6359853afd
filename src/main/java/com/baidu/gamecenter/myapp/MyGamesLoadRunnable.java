package com.baidu.gamecenter.myapp;

import android.view.View;

/**
 * Hides progress, then shows the empty content or expands the list.
 */
class MyGamesLoadRunnable implements Runnable {
    final MyGamesLoadListener listener;

    MyGamesLoadRunnable(MyGamesLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UpdateChecker checker = UpdateChecker.getInstance(listener.activity.getApplicationContext());
        listener.activity.progressView.setVisibility(View.GONE);
        // The content view appears only when no apps have been checked.
        if (!checker.hasCheckedApps()) {
            listener.activity.contentView.setVisibility(View.VISIBLE);
        } else {
            listener.activity.markPagesLoaded();
        }
    }
}
