/*
 * Opens the discussion detail screen for a tapped list item. The item id comes from the tapped
 * view's tag, the title is the game's short name plus a suffix string, and the source parameter is
 * passed along. Taps do nothing until the fragment's detail has been loaded.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 点击列表的某一项打开讨论详情.
 */
class DiscussItemClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的点击列表项监听器.
     * @param owner 上级UI实体
     */
    DiscussItemClickListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // 有详情才启动
        if (fragment.detail != null) {
            Intent intent = new Intent(fragment.activity,
                    DiscussItemDetailActivity.class);
            // The tag is converted to text with toString, so every item view must carry a non-null
            // tag.
            intent.putExtra("item_id", v.getTag().toString());
            // The title is the short name followed by a fixed resource suffix.
            intent.putExtra("item_title", fragment.detail.getSname()
                    + fragment.getString(R.string.text_end_of_discuss_area));
            intent.putExtra("bundle_key_from_param",
                    fragment.detail.getFromParam());
            // Restricts the intent to this app's own package.
            intent.setPackage(fragment.activity.getPackageName());
            fragment.startActivity(intent);
            // A statistic event is recorded only when the screen was actually started.
            StatisticProcessor.addEvent(fragment.activity,
                    "0111001");
        }
    }
}
