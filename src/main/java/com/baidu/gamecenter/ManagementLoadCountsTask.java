/*
 * Loads the game count and the updatable count into the activity's lastCount and pendingCount. It
 * then clears firstLoad and refreshes the adapter, so the list leaves its single-header state and
 * the summary row shows the new numbers.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.AppDatabase;

class ManagementLoadCountsTask extends com.baidu.gamecenter.util.BackgroundTask {

    final ManagementActivity activity;

    ManagementLoadCountsTask(ManagementActivity activity) {

        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCounts((Void[]) params);
    }

    protected Void loadCounts(Void... params) {
        // If either lookup throws, the exception is dropped, the later assignment is skipped, and
        // the post-execute step still runs.
        try {
            activity.lastCount = AppManager.getInstance(activity.getApplicationContext())
                    .getItemsByCategory("game").size();
            activity.pendingCount = AppDatabase.getInstance(activity.getApplicationContext())
                    .countUpdatable();
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onCountsLoaded((Void) result);
    }

    protected void onCountsLoaded(Void result) {
        activity.firstLoad = false;
        activity.adapter.notifyDataSetChanged();
    }
}
