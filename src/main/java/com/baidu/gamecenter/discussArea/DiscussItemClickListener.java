/*
 * Opens the detail screen for a discussion item when its entry is tapped, marks the item read, and
 * logs event "011709". The read key is the strategy list URL plus the item id, which is the same
 * key MultiItemProvider.applyReadColor checks; changing either side breaks the read coloring. The
 * context is cast to Activity, which starts the detail screen for a result with request code 0.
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

class DiscussItemClickListener implements View.OnClickListener {

    private final MultiItemProvider provider;
    private final Context context;
    private final DiscussInfo info;

    DiscussItemClickListener(MultiItemProvider provider, Context c, DiscussInfo disInfo) {
        this.provider = provider;
        this.context = c;
        this.info = disInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, DiscussItemDetailActivity.class);
        intent.putExtra("item_id", info.getId());
        intent.putExtra("item_title", info.getTitle());
        intent.putExtra("item_id_type", info.getType());
        intent.putExtra("item_recommad_type", info.getRecommendType());
        intent.putExtra("bundle_key_from_param", info.getSource());
        // setPackage limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        ((Activity) context).startActivityForResult(intent, 0);
        String uniqueKey = UrlConfig.getInstance(context).getStrategyListUrl()
                + info.getId();
        // The item is marked read after the detail screen is launched, so the row shows the read
        // color on its next bind.
        ReadRecordStore.getInstance(context).markReaded(uniqueKey);
        // extra_index is read from the owning provider at click time, not when the listener was
        // created.
        StatisticProcessor.addEventValues(
                context,
                "011709",
                String.valueOf(info.getId()),
                String.valueOf((Integer) provider.getExtra(R.id.extra_index))
        );
    }
}
