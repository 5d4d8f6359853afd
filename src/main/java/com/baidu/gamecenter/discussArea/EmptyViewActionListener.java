package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.MainTabActivity;

/**
 * Button of the empty my-gifts screen: opens the gift list of the news tab, as the gift detail's
 * "more gifts" does.
 */
class EmptyViewActionListener implements View.OnClickListener {
    final ActivityMyGifts activity;

    EmptyViewActionListener(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction("com.baidu.gamecenter.action.GOTO_NEWS");
        intent.putExtra("current_tag_type", 9);
        activity.startActivity(intent);
    }
}
