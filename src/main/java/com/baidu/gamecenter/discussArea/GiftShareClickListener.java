/*
 * Handles clicks on the gift detail screen. Only the share button does anything: it posts a
 * GiftShareRunnable on the clicked view, to run 20 ms later on the UI thread.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;

class GiftShareClickListener implements View.OnClickListener {
    final ActivityGiftDetail activity;

    GiftShareClickListener(ActivityGiftDetail activityGiftDetail) {
        this.activity = activityGiftDetail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn /*2131231422*/:
                view.postDelayed(new GiftShareRunnable(this), 20);
            default:
        }
    }
}
