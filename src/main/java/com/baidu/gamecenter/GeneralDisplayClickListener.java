package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.data.GeneralDisplayInfo;
import com.baidu.gamecenter.util.display.GeneralDisplayUtils;

/**
 * Opens the display item's click target with the application context, not the activity, and then
 * plays the hide animation.
 */
class GeneralDisplayClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    final GeneralDisplayInfo item;

    GeneralDisplayClickListener(MainTabActivity activity, GeneralDisplayInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        GeneralDisplayUtils.handleAppLink(item.getClickContent(),
                activity.getApplicationContext());
        activity.playGeneralDispAnimation();

    }
}
