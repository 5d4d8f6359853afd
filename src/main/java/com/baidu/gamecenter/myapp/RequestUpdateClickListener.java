package com.baidu.gamecenter.myapp;

import android.view.View;
import android.widget.TextView;

class RequestUpdateClickListener implements android.view.View.OnClickListener {
    final UpdatableAppsAdapter adapter;

    RequestUpdateClickListener(UpdatableAppsAdapter updatableadapter) {
        adapter = updatableadapter;
    }

    @Override
    public void onClick(View view) {
        adapter.emptyView.setVisibility(8);
        adapter.errorView.setVisibility(0);
        ((TextView) adapter.errorView.findViewById(2131231700))
                .setText(2131296977);
        (new UserRequestThread(this)).start();
    }
}
