/*
 * Retries a failed detail load: it hides the clicked network-failed view, restarts the activity's
 * detail loader and shows the empty view again until DetailDataListener gets the next result.
 */
package com.baidu.gamecenter;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

    final DetailDataListener listener;

    RetryClickListener(DetailDataListener detaildatalistener) {
        super();
        listener = detaildatalistener;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        listener.activity.detailLoader.restart();
        listener.activity.emptyView.setVisibility(View.VISIBLE);
    }
}
