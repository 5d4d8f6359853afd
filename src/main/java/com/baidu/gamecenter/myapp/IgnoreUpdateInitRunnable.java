package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.xlistview.XListView;

class IgnoreUpdateInitRunnable implements Runnable {
    final IgnoreUpdateGamesActivity activity;

    IgnoreUpdateInitRunnable(IgnoreUpdateGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing runs once the activity is marked destroyed, so listView, adapter and dataLoaded
        // stay as they were.
        if (!activity.destroyed) {
            activity.listView = (XListView) activity.findViewById(R.id.listview_management);
            activity.listView.setColumnCount(1);
            activity.listView.setXListViewListener(activity);
            activity.listView.setPullLoadEnable(false);
            activity.adapter = new UpdatableAppsAdapter(activity, activity.lifecycleHelper, "ignore_update_games", true);
            activity.adapter.setStatPage("16");
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(activity.adapter);
            activity.adapter.setHeaderViews(activity.findViewById(R.id.progress_wrap), activity.findViewById(R.id.status_layout));
            activity.adapter.setListView(activity.listView);
            activity.adapter.setBottomBar(activity.findViewById(R.id.update_actionbar));
            activity.adapter.setUpdateListener(activity);
            // reloadData is called only after the header views, list view, bottom bar and update
            // listener have been handed to the adapter.
            activity.adapter.reloadData();
            activity.listView.setOnScrollListener(activity.adapter);
            activity.listView.setOnItemLongClickListener(activity.adapter);

            activity.dataLoaded = true;

            // The refreshing indicator is shown only when the AppManager helper reports itself
            // enabled.
            if (AppManager.getHelper().isEnabled()) {
                activity.listView.showRefreshing();
            }
        }
    }
}
