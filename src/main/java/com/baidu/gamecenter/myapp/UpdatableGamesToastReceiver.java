/*
 * Handles refresh broadcasts for the updatable-games tab. A success action shows a toast with the
 * number of updates found, but only when the user requested the refresh. The failure action always
 * shows an error toast. For all three handled actions, AppManager is asked to refresh all items.
 * The fragment's list refresh is then stopped, and the host activity's tab indicator is told to
 * redraw.
 */
package com.baidu.gamecenter.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.gamecenter.R;

public class UpdatableGamesToastReceiver extends BroadcastReceiver {
    final MyUpdatableGamesFragment fragment;

    public UpdatableGamesToastReceiver(MyUpdatableGamesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent receiveintent) {
        // Defaults to false, so a broadcast without this extra counts as a background refresh and
        // its success toasts stay silent.
        boolean isRequestUser = receiveintent.getBooleanExtra("refresh_app_check_request_user", false);
        if (receiveintent.getAction().equals("com.baidu.gamecenter.action.REFRESH") || receiveintent.getAction().equals(
                "com.baidu.gamecenter.action.NORMALREFRESH")) {
            // A missing extra yields -1, which skips both toasts but still refreshes. For example,
            // 3 shows the found text with 3.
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
            // Uses the broadcast's context to reach AppManager rather than the fragment's stored
            // context.
            AppManager.getInstance(context).refreshAll();
        } else if (receiveintent.getAction().equals("com.baidu.gamecenter.action.refresh.FAILED")) {
            Toast.makeText(context, context.getString(R.string.app_updater_failure), Toast.LENGTH_SHORT).show();
            AppManager.getInstance(context).refreshAll();
        }
        if (fragment.listView != null) {
            fragment.listView.stopRefresh();
        }
        // gamesActivity is assigned in the fragment's onCreate before this receiver is registered,
        // so it is set whenever a broadcast arrives.
        fragment.gamesActivity.getTabIndicator().notifyDataSetChanged();
    }
}
