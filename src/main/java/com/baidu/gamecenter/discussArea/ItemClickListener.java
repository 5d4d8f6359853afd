/*
 * Handles clicks on a discussion row. It starts DiscussItemDetailActivity for a result with the
 * item's id, title, type, recommend type and source, marks the item read, and records a click
 * statistic when one is configured.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.config.UrlConfig;

class  ItemClickListener implements View.OnClickListener {
    final Context context;
    final DiscussItemView owner;
    final DiscussInfo item;

    ItemClickListener(DiscussItemView discussItemView, Context context2, DiscussInfo item2) {
        owner = discussItemView;
        context = context2;
        item = item2;
    }

    @Override
    public void onClick(View arg0) {
        // The context must be an Activity because it is cast for startActivityForResult;
        // setPackage limits the intent to this app's own package.
        Intent intent = new Intent(context, DiscussItemDetailActivity.class);
        intent.putExtra("item_id", item.getId());
        intent.putExtra("item_title", item.getTitle());
        intent.putExtra("item_id_type", item.getType());
        intent.putExtra("item_recommad_type", item.getRecommendType());
        intent.putExtra("bundle_key_from_param", item.getSource());
        intent.setPackage(context.getPackageName());
        //start detail page for result
        ((Activity) context).startActivityForResult(intent, 0);

        //mark readed item
        String recordKey = UrlConfig.getInstance(context).getStrategyListUrl() + item.getId();
        // The key matches the one DiscussItemView checks, so the row switches to the read colour
        // on its next bind.
        ReadRecordStore.getInstance(context).markReaded(recordKey);

        // The statistic is sent only when a click event id extra is set; the start-position extra
        // is optional, and when it is absent null is passed in its place.
        if (owner.getExtra(R.id.tag_click_stat_key) != null) {
            String eventId = (String) owner.getExtra(R.id.tag_click_stat_key);
            String sep = null;
            if (owner.getExtra(R.id.tag_click_stat_start_pos) != null) {
                int startPos = ((Integer)owner.getExtra(R.id.tag_click_stat_start_pos)).intValue();
                sep = String.valueOf(startPos);
            }
            StatisticProcessor.addEventValues(context, eventId, String.valueOf(item.getId()), sep);
        }
    }
}
