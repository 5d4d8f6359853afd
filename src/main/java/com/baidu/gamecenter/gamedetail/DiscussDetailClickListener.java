/*
 * Opens DiscussItemDetailActivity for a recent discussion whose title was tapped. It passes the
 * item's id, title, type, recommend type and source as extras and starts the screen through the
 * adapter's fragment without asking for a result.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.discussArea.DiscussInfo;

class DiscussDetailClickListener implements View.OnClickListener {
    final DiscussInfo item;
    final GameDetailAdapter adapter;

    DiscussDetailClickListener(GameDetailAdapter adapter, DiscussInfo item) {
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
        // setPackage keeps the intent inside this app's own package.
        intent.setPackage(this.adapter.context.getPackageName());
        this.adapter.fragment.startActivity(intent);
    }
}
