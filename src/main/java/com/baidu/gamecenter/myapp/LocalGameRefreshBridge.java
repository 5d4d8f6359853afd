package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.myapp.local.RefreshListener;

/**
 * Passes list refresh requests to the activity's refresh handler.
 */
class LocalGameRefreshBridge implements RefreshListener {
    final MyLocalGamesFragment fragment;

    LocalGameRefreshBridge(MyLocalGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.gamesActivity.getTabIndicator().notifyDataSetChanged();
    }
}
