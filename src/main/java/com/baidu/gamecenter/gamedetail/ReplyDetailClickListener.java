/*
 * Opens the discussion detail screen for a tapped article title, taking the item id from the
 * view's tag.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.R;

class ReplyDetailClickListener implements View.OnClickListener {
    final GameDetailAdapter adapter;

    ReplyDetailClickListener(GameDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.activity, DiscussItemDetailActivity.class);
        // The tag is the strategy id that bindCommentItem set on the title. The title extra is the
        // game's short name joined with the strategy title string.
        intent.putExtra("item_id", view.getTag().toString());
        intent.putExtra("item_title", this.adapter.fragment.detail.getSname() + this.adapter.fragment.getString(R.string.strategy_title));
        intent.putExtra("bundle_key_from_param", this.adapter.fragment.detail.getFromParam());
        intent.setPackage(this.adapter.fragment.activity.getPackageName());
        this.adapter.fragment.startActivity(intent);
    }
}
