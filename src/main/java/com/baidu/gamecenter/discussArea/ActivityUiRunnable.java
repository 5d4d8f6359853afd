/*
 * Hops to the activity's UI thread and claims the gift and callback that a login dialog listener
 * parked on the GiftManager.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;

class ActivityUiRunnable implements Runnable {
    final GiftManager owner;
    final Activity activity;

    ActivityUiRunnable(GiftManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.claimGift(activity, owner.pendingGift, owner.pendingCallback);
                // Both fields are cleared after the claim, so a later run does not claim the same
                // gift again.
                owner.pendingGift = null;
                owner.pendingCallback = null;
            }
        });
    }
}
