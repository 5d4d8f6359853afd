package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.xlistview.XListView;

/**
 * Builds the ignored-updates list when it runs, which may be after the activity has been
 * destroyed.
 */
class IgnoreUpdateInitRunnable implements Runnable {
    final IgnoreUpdateGamesActivity activity;

    IgnoreUpdateInitRunnable(IgnoreUpdateGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips all view work once the activity is destroyed.
        if (!activity.destroyed) {
            activity.listView = (XListView) activity.findViewById(R.id.listview_management);
            activity.listView.setMode(1);
            activity.listView.setXListViewListener(activity);
            activity.listView.setPullLoadEnable(false);
            activity.adapter = new UpdatableAppsAdapter(activity, activity.lifecycleHelper, "ignore_update_games", true);
            activity.adapter.setPageId("16");
            activity.listView.setListAdapter(activity.adapter);
            activity.listView.setItemClickListener(activity.adapter);
            activity.adapter.setStatusViews(activity.findViewById(R.id.progress_wrap), activity.findViewById(R.id.status_layout));
            activity.adapter.setListView(activity.listView);
            activity.adapter.setActionBar(activity.findViewById(R.id.update_actionbar));
            activity.adapter.setCallback(activity);
            // Loading starts before the load-more and pull-refresh listeners are attached.
            activity.adapter.loadData();
            activity.listView.setLoadMoreListener(activity.adapter);
            activity.listView.setPullRefreshListener(activity.adapter);

            // Set only after the list and adapter are fully wired.
            activity.dataLoaded = true;

            // An update check already in progress is shown as refreshing.
            if (AppManager.getInstance().isUpdating()) {
                activity.listView.showRefreshing();
            }
        }
    }
}
