/*
 * Refreshes the favorites adapter on every broadcast it receives; the code checks no action, so
 * any filtering depends on how the receiver is registered.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyFavoriteRefreshReceiver extends BroadcastReceiver {

    final MyFavoriteActivity activity;

    MyFavoriteRefreshReceiver(MyFavoriteActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.refresh();
    }
}
