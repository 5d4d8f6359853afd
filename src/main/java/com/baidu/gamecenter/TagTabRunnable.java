/*
 * Selects the stored tab index on the current activity, but only when that activity is a
 * TagActivity; otherwise it does nothing.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.discussArea.TagActivity;

class TagTabRunnable implements Runnable {
    final MainTabActivity activity;
    final int tabIndex;

    TagTabRunnable(MainTabActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex =tabIndex;
    }

    @Override
    public void run() {
        if (activity.getCurrentActivity() instanceof TagActivity) {
            TagActivity tag = (TagActivity) activity.getCurrentActivity();
            if (tag != null) {
                tag.selectTab(tabIndex);
            }
        }
    }
}
