/*
 * Reacts to the outcome of a gift action on the detail screen. Every callback first redraws the
 * tab through tabFragment.getView with the activity's helper, binder and action bar. Adding an
 * item then shows a long toast, and a failure shows a long toast with the given message put into
 * the fetch-failed text.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.Toast;

import com.baidu.gamecenter.R;

class GiftDetailActionListener implements GiftActionCallback {
    final ActivityGiftDetail activity;

    GiftDetailActionListener(ActivityGiftDetail activityGiftDetail) {
        this.activity = activityGiftDetail;
    }

    @Override
    public void onRefresh() {
        this.activity.tabFragment.getView(this.activity, this.activity.lifecycleHelper, this.activity.detailBinder, this.activity.actionBar, null);
    }

    @Override
    public void onItemAdded(GiftInfo giftInfo) {
        this.activity.tabFragment.getView(this.activity, this.activity.lifecycleHelper, this.activity.detailBinder, this.activity.actionBar, null);
        Toast.makeText(this.activity, this.activity.getString(R.string.tip_todayfull), 1).show();
    }

    @Override
    public void onFailure(String str) {
        this.activity.tabFragment.getView(this.activity, this.activity.lifecycleHelper, this.activity.detailBinder, this.activity.actionBar, null);
        Toast.makeText(this.activity, this.activity.getString(R.string.tip_fetchfailed, new Object[]{str}), 1).show();
    }
}
