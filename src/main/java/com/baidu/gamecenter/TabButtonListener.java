package com.baidu.gamecenter;

import android.view.View;

class TabButtonListener implements View.OnClickListener {
    final MainTabActivity activity;

    TabButtonListener(MainTabActivity activity) {
        this.activity = activity;
    }

    /**
     * Only plays the hide animation; no link is opened, unlike GeneralDisplayClickListener.
     */
    @Override
    public void onClick(View v) {
        activity.playGeneralDispAnimation();
    }
}
