/*
 * Starts loading the next page of related discussions when the more row is tapped, unless a load
 * is already pending.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class MoreCommentsClickListener implements View.OnClickListener {
    final GameDetailAdapter adapter;

    MoreCommentsClickListener(GameDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(!this.adapter.fragment.pending) {
            // The request object is created on the first tap and then reused for later pages.
            if(this.adapter.fragment.relatedRequest == null) {
                this.adapter.fragment.startRelatedRequest();
            }

            // Page and package id are set before each start. The callback advances pageNo only on
            // success, so a failed page is requested again with the same number.
            this.adapter.fragment.relatedRequest.setPage(this.adapter.fragment.pageNo);
            this.adapter.fragment.relatedRequest.setPid(this.adapter.fragment.detail.getPackageid());
            this.adapter.fragment.relatedRequest.start(new MoreCommentsLoadCallback(this));
            this.adapter.notifyDataSetChanged();
            // Setting pending blocks further taps until MoreCommentsLoadCallback clears it on
            // success or failure.
            this.adapter.fragment.pending = true;
            StatisticProcessor.addEvent(this.adapter.context, "011152");
        }
    }
}
