/*
 * Starts loading the next page of posts when the footer under the last post is clicked, unless a
 * request is already pending.
 */
package com.baidu.gamecenter.discussion;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class LoadMoreClickListener implements OnClickListener {
    final DiscussAdapter adapter;

    LoadMoreClickListener(DiscussAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.loadingMore) {
            StatisticProcessor.addEvent(adapter.context, "0111009");
            // The loader is created once and then reused for later pages.
            if (null == adapter.loader) {
                adapter.initLoader();
            }
            // Page and package id are set before each start; discussInfo must already be set on
            // the adapter.
            adapter.loader.setPage(adapter.page);
            adapter.loader.setPid(adapter.discussInfo.getPackageid());
            adapter.loader.start(new LoadMoreCallback(this));
            adapter.notifyDataSetChanged();
            // Marks the request as pending, so further clicks are ignored until LoadMoreCallback
            // clears the flag.
            adapter.loadingMore = true;
        }
    }

}
