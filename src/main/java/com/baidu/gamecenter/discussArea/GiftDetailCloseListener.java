/*
 * Click handler for the gift detail close control: it finishes the activity and, when the
 * launching intent's from param is "share" in any letter case, opens NewsActivityJumper.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.desktopshortcut.NewsActivityJumper;

class GiftDetailCloseListener implements View.OnClickListener {
    final ActivityGiftDetail activity;
    
    GiftDetailCloseListener(ActivityGiftDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules the close, so reading the intent and starting the next activity
        // afterwards still work on this activity.
        activity.finish();
        String fromParam = activity.getIntent().getStringExtra("bundle_key_from_param");
        if ("share".equalsIgnoreCase(fromParam)) {
            Intent intent2 = new Intent(activity, NewsActivityJumper.class);
            activity.startActivity(intent2);
        }
    }

}
