/*
 * Home button handler that starts MainTabActivity, with the intent limited to this app's package,
 * and then finishes the uninstall app screen.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

class UninstallAppHomeClickListener implements View.OnClickListener {
    final UninstallAppActivity activity;

    UninstallAppHomeClickListener(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        final Intent intent = new Intent(activity.getApplicationContext(), MainTabActivity.class);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        activity.finish();
    }
}
