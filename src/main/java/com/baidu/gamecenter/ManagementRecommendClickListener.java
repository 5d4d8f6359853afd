/*
 * Recommend button handler from the login-prompt row: opens the main tab screen with the
 * GOTO_RECOMMEND action, limited to this app's package.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

class ManagementRecommendClickListener implements View.OnClickListener {

    final ManagementListAdapter adapter;

    ManagementRecommendClickListener(ManagementListAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MainTabActivity.class);
        intent.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
        intent.setPackage(adapter.activity.getPackageName());
        adapter.activity.startActivity(intent);
    }
}
