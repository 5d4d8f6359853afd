package com.baidu.gamecenter.discussArea;

import android.view.View;

/**
 * "Get" button of the gift detail's bottom panel: claims the shown gift; the result redraws the
 * detail's gift row through GiftDetailActionListener.
 */
class GiftGetClickListener implements View.OnClickListener {
    final ActivityGiftDetail activity;

    GiftGetClickListener(ActivityGiftDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.giftInfo != null) {
            GiftManager.getInstance(activity).claimGift(activity, activity.giftInfo,
                    new GiftDetailActionListener(activity));
        }
    }
}
