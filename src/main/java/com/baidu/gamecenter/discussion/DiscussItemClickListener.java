/*
 * Opens the detail screen for one discussion post when its content text is tapped, passing the
 * post's id, title, type, recommend type and source as intent extras, then records a statistics
 * event.
 */
package com.baidu.gamecenter.discussion;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DiscussItemClickListener implements OnClickListener {
    final DiscussAdapter adapter;
    final DiscussInfo discussItem;

    DiscussItemClickListener(DiscussAdapter adapter, DiscussInfo discussItem) {
        this.adapter = adapter;
        this.discussItem = discussItem;
    }

    @Override
    public void onClick(View v) {
        // The intent is built with the adapter's context, which the adapter's constructor set.
        Intent i = new Intent(adapter.context, DiscussItemDetailActivity.class);
        i.putExtra("item_id", discussItem.getId());
        i.putExtra("item_title", discussItem.getTitle());
        i.putExtra("item_id_type", discussItem.getType());
        i.putExtra("item_recommad_type", discussItem.getRecommendType());
        i.putExtra("bundle_key_from_param", discussItem.getSource());
        // Setting the package limits resolution of the intent to this app's own package.
        i.setPackage(adapter.context.getPackageName());
        adapter.context.startActivity(i);
        StatisticProcessor.addEvent(adapter.context, "0111010");
    }

}
