/*
 * Broadcast receiver that, on the tag change action, selects through the tab indicator the first
 * sub tab whose page type equals the int extra of the same name. The extra defaults to -1 when it
 * is missing, and when no tab matches, the current tab stays.
 */
package com.baidu.gamecenter.discussArea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TagChangeReceiver extends BroadcastReceiver {
    final TagActivity activity;

    TagChangeReceiver(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.gamecenter.action.ACTION_TAG_CHANGE".equals(intent.getAction())) {
            int currentType = intent.getIntExtra("ACTION_TAG_CHANGE", -1);
            for (int i = 0; i < activity.tagInfo.getSubTabs().size(); i++) {
                if (activity.tagInfo.getSubTabs().get(i).getPageType() == currentType) {
                    activity.tabIndicator.setCurrentTab(i);
                    // Stops at the first match, so if two tabs share a page type, the earlier one
                    // wins.
                    break;
                }
            }
        }
    }
}
