package com.baidu.gamecenter.myapp;

import android.content.Intent;
import android.view.View;

/**
 * Opens the ignored-updates screen.
 */
class IgnoreUpdateOpenClickListener implements View.OnClickListener {
    final MyGamesActivity activity;

    IgnoreUpdateOpenClickListener(MyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, IgnoreUpdateGamesActivity.class);
        activity.startActivity(intent);
    }
}
