/*
 * Opens the same discussion detail screen for a tapped discussion row, but through
 * startActivityForResult, so the fragment is told when the screen closes. It then records the item
 * as read.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.ReadRecordStore;
import com.baidu.gamecenter.util.config.UrlConfig;

class DiscussItemStatClickListener implements View.OnClickListener {
    final DiscussInfo item;
    final GameDetailAdapter adapter;

    DiscussItemStatClickListener(GameDetailAdapter adapter, DiscussInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, DiscussItemDetailActivity.class);
        intent.putExtra("item_id", this.item.getId());
        intent.putExtra("item_title", this.item.getTitle());
        intent.putExtra("item_id_type", this.item.getType());
        intent.putExtra("item_recommad_type", this.item.getRecommendType());
        intent.putExtra("bundle_key_from_param", this.item.getSource());
        intent.setPackage(this.adapter.context.getPackageName());
        // Request code 0 is what the fragment receives back with the result.
        this.adapter.fragment.startActivityForResult(intent, 0);
        ReadRecordStore store = ReadRecordStore.getInstance(this.adapter.context);
        // The item is marked read right after the screen is started, before any result arrives.
        // The read-record key is the strategy list URL with the item id appended.
        store.markReaded(UrlConfig.getInstance(this.adapter.context).getStrategyListUrl() + this.item.getId());
    }
}
