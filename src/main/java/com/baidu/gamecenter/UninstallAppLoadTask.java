/*
 * Background task that fills the uninstall app list from the UninstallPushTask carried in the
 * launching intent. Afterwards, on the UI thread, it builds or refreshes the adapter and reveals
 * the list. doInBackground forwards to loadUninstallMsg and onPostExecute to refreshList, so the
 * list is changed first and shown only after that.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.push.UninstallPushTask;
import com.baidu.gamecenter.ui.CheckableListAdapter;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.io.Serializable;

class UninstallAppLoadTask extends AsyncTaskBase {
    final UninstallAppActivity activity;

    UninstallAppLoadTask(UninstallAppActivity p1) {
        activity = p1;
    }

    protected Void loadUninstallMsg(Void[] p1) {
        Serializable extra = activity.getIntent().getSerializableExtra("com.baidu.gamecenter.extra.UNINSTALL_MSG");
        // A missing extra, or one of another type, leaves appList as it was, which may be null.
        if (extra != null && extra instanceof UninstallPushTask) {
            UninstallPushTask task = (UninstallPushTask) extra;
            // The first load adopts the task's list object itself. Later loads keep the same list
            // object and replace its contents, so an adapter already built over it sees the new
            // items.
            if (activity.appList == null) {
                activity.appList = task.apps;
            } else {
                activity.appList.clear();
                activity.appList.addAll(task.apps);
            }
            AppUtils.filterValidPushes(activity.getApplicationContext(), activity.appList);
            AppUtils.setSilentMode(false);
        }
        return null;
    }

    protected void refreshList(Void p1) {
        // The adapter is created once, on the first load, and is only notified on later loads.
        if (activity.adapter == null) {
            activity.adapter = new CheckableListAdapter(activity, activity.appList);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.bottomButton.setVisibility(View.VISIBLE);
        activity.summaryText.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
        // The loading view is hidden only after the list and its controls are made visible, and
        // then the summary text and selected count are refreshed.
        activity.loadingView.setVisibility(View.GONE);
        activity.refreshSummaryText();
        activity.updateSelectedCount();
    }

    @Override
    protected Object doInBackground(Object[] p1) {
        return loadUninstallMsg((Void[]) p1);
    }

    @Override
    protected void onPostExecute(Object p1) {
        refreshList((Void) p1);
    }
}
