/*
 * Receives the result of the PackageDetailRequest started by RecommendSection.loadData and updates
 * that section's container. On success it stores the detail in section.data and posts a
 * RefreshRunnable on the container. The delay makes at least 1000 ms pass from the request's start
 * time. On failure it hides the loading view and shows the fail area, with a RetryClickListener
 * attached.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.PackageDetailRequest;
import com.baidu.gamecenter.request.RequestListener;

/**
 * Receives the result of the recommendation request of a
 * {@link RecommendSection}.
 */
class RecommendLoadListener implements RequestListener {
    final RecommendSection section;
    final long startTime;

    RecommendLoadListener(RecommendSection section, long startTime) {
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        long et = System.currentTimeMillis();
        PackageDetailRequest r = (PackageDetailRequest) request;
        section.data = r.getDetail();
        final Runnable task = new RefreshRunnable(this, r);
        // A response after 300 ms waits 700 ms more. A response after 1500 ms gives max(0, -500),
        // so it posts with no delay.
        section.container.postDelayed(task, Math.max(0, 1000 - (et - startTime)));
    }

    @Override
    public void onFailure(BaseRequest request, int errorCode) {
        // These ids come from the loading layout that expand inflated into the container.
        section.container.findViewById(R.id.weiget_loading).setVisibility(View.GONE);
        section.container.findViewById(R.id.fail_area).setVisibility(View.VISIBLE);
        section.container.findViewById(R.id.fail_area).setOnClickListener(new RetryClickListener(this));
    }
}
