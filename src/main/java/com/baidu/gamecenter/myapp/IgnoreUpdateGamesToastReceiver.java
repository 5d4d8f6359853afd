/*
 * Handles refresh broadcasts for the ignored-updates activity. A success action shows a toast with
 * the number of updates found, but only when the refresh was user-requested. The failure action
 * always shows an error toast. For all three handled actions, AppManager is asked to refresh all
 * items. Last, the activity's list refresh is stopped if the list exists.
 */
package com.baidu.gamecenter.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.gamecenter.R;

public class IgnoreUpdateGamesToastReceiver extends BroadcastReceiver {
    final IgnoreUpdateGamesActivity activity;

    public IgnoreUpdateGamesToastReceiver(IgnoreUpdateGamesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent receiveintent) {
        // Defaults to false, so a broadcast without this extra counts as a background refresh and
        // its success toasts stay silent.
        boolean isRequestUser = receiveintent.getBooleanExtra("refresh_app_check_request_user", false);
        if (receiveintent.getAction().equals("com.baidu.gamecenter.action.REFRESH") || receiveintent.getAction().equals(
                "com.baidu.gamecenter.action.NORMALREFRESH")) {
            // A missing extra yields -1, which skips both toasts but still refreshes. For example,
            // 2 shows the found text with 2, and 0 shows the not-found text.
            int updateNum = receiveintent.getIntExtra("is_app_updater_changed_num", -1);
            if (updateNum == 0) {
                if (isRequestUser) {
                    Toast.makeText(context, context.getString(R.string.app_updater_not_found_over), Toast.LENGTH_SHORT).show();
                }
            } else if (updateNum > 0) {
                if (isRequestUser) {
                    Toast.makeText(context, context.getString(R.string.app_updater_found_text, updateNum),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Uses the activity's application context to reach AppManager rather than the
            // broadcast context.
            AppManager.getInstance(activity.getApplicationContext()).refreshAll();

        } else if (receiveintent.getAction().equals("com.baidu.gamecenter.action.refresh.FAILED")) {
            Toast.makeText(context, context.getString(R.string.app_updater_failure), Toast.LENGTH_SHORT).show();
            AppManager.getInstance(activity.getApplicationContext()).refreshAll();

        }
        // Runs for every action received, so the pull-to-refresh indicator stops on success and
        // failure alike.
        if (activity.listView != null) {
            activity.listView.stopRefresh();
        }
    }
}
