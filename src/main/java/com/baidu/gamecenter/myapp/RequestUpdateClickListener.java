/*
 * Click handler for the empty view's update button. It swaps the empty view for the loading view
 * with its loading text, then starts a UserRequestThread so the refresh request runs off the main
 * thread.
 */
package com.baidu.gamecenter.myapp;

import android.view.View;
import android.widget.TextView;
import com.baidu.gamecenter.R;

class RequestUpdateClickListener implements android.view.View.OnClickListener {
    final UpdatableAppsAdapter adapter;

    RequestUpdateClickListener(UpdatableAppsAdapter updatableadapter) {
        adapter = updatableadapter;
    }

    @Override
    public void onClick(View view) {
        adapter.emptyView.setVisibility(8);
        adapter.errorView.setVisibility(0);
        ((TextView) adapter.errorView.findViewById(R.id.webview_loading_text))
                .setText(R.string.update_install_loading_text);
        (new UserRequestThread(this)).start();
    }
}
