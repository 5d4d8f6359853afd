/*
 * Deferred setup of the updatable-games fragment that does nothing once the fragment is destroyed.
 * Otherwise it configures the pull-down list, creates an UpdatableAppsAdapter and wires it to the
 * fragment's views and activity, loads the first data and sets refreshDone. The adapter gets the
 * activity's lifecycle helper as its image loader, the intent's extra_fpram extra as its source
 * tag and dataLoaded as its finished-items flag.
 */
package com.baidu.gamecenter.myapp;

import android.widget.ListAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.xlistview.OnItemClickListener;
import com.baidu.gamecenter.ui.xlistview.XListView;

class FragmentInitTask implements Runnable {
    final MyUpdatableGamesFragment fragment;

    FragmentInitTask(MyUpdatableGamesFragment myupdatablegamesfragment) {
        fragment = myupdatablegamesfragment;
    }

    @Override
    public void run() {
        if (!fragment.destroyed) {
            fragment.listView = (XListView) fragment.rootView.findViewById(R.id.pulldownlistview);
            fragment.listView.setColumnCount(1);
            fragment.listView.setXListViewListener(fragment);
            // Once data has been loaded, pull-to-load-more is switched off.
            if (fragment.dataLoaded)
                fragment.listView.setPullLoadEnable(false);
            // The helper is fetched only when the fragment does not hold one yet.
            if (fragment.updateHelper == null)
                fragment.updateHelper = fragment.gamesActivity.getLifecycleHelper();
            fragment.adapter = new UpdatableAppsAdapter(fragment.gamesActivity,
                    fragment.updateHelper, fragment.gamesActivity.getIntent()
                            .getStringExtra("extra_fpram"), fragment.dataLoaded);
            fragment.adapter.setStatPage("");
            fragment.listView.setAdapter((ListAdapter) fragment.adapter);
            fragment.adapter.setHeaderViews(fragment.rootView.findViewById(R.id.myapp_empty_view),
                    fragment.rootView.findViewById(R.id.webview_loading_update_id));
            // The list view, bottom bar and update listener are set before reloadData for a
            // reason. reloadData hides the list when it is empty, always touches the bottom bar
            // through updateFooter, and notifies the listener.
            fragment.adapter.setListView(fragment.listView);
            fragment.adapter
                    .setBottomBar(fragment.rootView.findViewById(R.id.updateall_action_area));
            fragment.adapter.setUpdateListener(fragment.gamesActivity);
            fragment.adapter.reloadData();
            fragment.listView.setOnItemClickListener((OnItemClickListener) fragment.adapter);
            fragment.refreshDone = true;
            if (AppManager.getHelper().isEnabled())
                fragment.listView.showRefreshing();
        }
    }
}
