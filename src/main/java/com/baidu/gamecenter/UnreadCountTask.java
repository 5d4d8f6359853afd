/*
 * Counts updatable apps in AppDatabase off the UI thread, then shows the count on the management
 * tab badge. A count of 3 shows "3"; zero or less hides the badge.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.util.AsyncTaskBase;

class UnreadCountTask extends AsyncTaskBase<Void, Void, Integer> {
    final MainTabActivity activity;

    UnreadCountTask(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        return AppDatabase.getInstance(activity.getApplicationContext()).countUpdatable();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // onPostExecute runs on the UI thread, so the badge views can be changed here.
        if (result > 0) {
            activity.managementTab.countText.setText(String.valueOf(result));
            activity.managementTab.countText.setVisibility(View.VISIBLE);
        } else {
            activity.managementTab.countText.setVisibility(View.GONE);
        }
    }
}
