package com.baidu.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.ReadRecordStore;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.config.UrlConfig;

/**
 * Opens the detail screen for one discussion item, marks it read and logs the click with the item
 * id.
 */
class DiscussListItemClickListener implements android.view.View.OnClickListener {

    final DiscussItemAdapter adapter;
    final Context context;
    final DiscussInfo discussItem;

    DiscussListItemClickListener(DiscussItemAdapter discussitemadapter, Context context1, DiscussInfo discussinfo) {
        super();
        adapter = discussitemadapter;
        context = context1;
        discussItem = discussinfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, DiscussItemDetailActivity.class);
        intent.putExtra("item_id", discussItem.getId());
        intent.putExtra("item_title", discussItem.getTitle());
        intent.putExtra("item_id_type", discussItem.getType());
        intent.putExtra("item_recommad_type", discussItem.getRecommendType());
        // DetailActionClickListener reads this extra on back and treats "share" specially.
        intent.putExtra("bundle_key_from_param", discussItem.getSource());
        // setPackage limits resolution to this app's package.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        // The read key is the strategy list URL with the id appended, for example base URL +
        // "123". Lookups need the same concatenation.
        ReadRecordStore.getInstance(context).markReaded((new StringBuilder()).append(UrlConfig.getInstance(context).getStrategyListUrl()).append(discussItem.getId()).toString());
        StatisticProcessor.addEventValues(context, "011148", new String[] {
            String.valueOf(discussItem.getId())
        });
    }
}
