/*
 * Receives the detail request result for DiscussItemDetailActivity and fills the screen from the
 * loader. On failure it keeps the list visible, hides the empty view and shows a network-failed
 * view whose click retries through RetryClickListener. On success it copies the detail's content
 * and the related items into the activity's lists, sets the title, info line and favorite state,
 * and shows the app header when there is source info. The adapter is notified last, so the list
 * redraws once with all the data.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class DetailDataListener implements RequestListener {

    final DiscussItemDetailActivity activity;

    DetailDataListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onFailure(BaseRequest baserequest, int i) {
        activity.listView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        View view = activity.findViewById(R.id.network_failed);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onSuccess(BaseRequest baserequest) {
        activity.emptyView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.discussItem = activity.detailLoader.getDetail();
        activity.items = activity.detailLoader.getRelatives();

        if(activity.discussItem != null) {
            activity.replies.addAll(activity.discussItem.getContent());
            activity.recommendations.addAll(activity.items);
            activity.prefixText.setText(activity.discussItem.getTitle());
            // The info line reads the update time, five spaces, the support-count label, then the
            // source.
            activity.suffixText.setText((new StringBuilder()).append(activity.discussItem.getUpdateTime())
                    .append("     ").append(activity.getString(R.string.detail_support_count_text))
                    .append(activity.discussItem.getSource()).toString());
            activity.sourceInfo = activity.discussItem.getApp();
            if(activity.discussItem.isSupported()) {
                activity.favoriteLabel.setText(R.string.btn_label_cancel_favorite);
                activity.likeIcon.setImageResource(R.drawable.button_like_normal);
                activity.stickyIcon.setImageResource(R.drawable.button_like_normal);
            } else {
                activity.favoriteLabel.setText(R.string.btn_label_favorite);
            }
            // The show-more row is enabled only when exactly 10 related items arrived.
            activity.adapter.setShowMore(activity.items.size() == 10);
            activity.adapter.setDiscussInfo(activity.sourceInfo);
        }

        // sourceInfo keeps its earlier value when discussItem is null, so this block can still run
        // in that case.
        if(activity.sourceInfo != null) {
            if(!TextUtils.isEmpty(activity.fromSource)) {
                activity.sourceInfo.setFromParam(activity.fromSource);
            }
            activity.appInfo.setAppInfo(activity.sourceInfo, activity.itemIdType, activity.lifecycleHelper);
            activity.appInfo.setVisibility(View.VISIBLE);
        }

        activity.adapter.notifyDataSetChanged();
    }

}
