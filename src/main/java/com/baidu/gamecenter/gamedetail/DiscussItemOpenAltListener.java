/*
 * Opens the discussion detail screen from another entry point, using the same extras as
 * DiscussItemClickListener. This version has no check on the fragment's detail, so it relies on
 * detail and a non-null view tag both being present when clicked.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 打开讨论详情（另一入口）.
 */
class DiscussItemOpenAltListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的打开讨论详情（另一入口）监听器.
     * @param owner 上级UI实体
     */
    DiscussItemOpenAltListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity,
                DiscussItemDetailActivity.class);
        // The item id is the tapped view's tag as text.
        intent.putExtra("item_id", v.getTag().toString());
        intent.putExtra("item_title", fragment.detail.getSname()
                + fragment.getString(R.string.text_end_of_discuss_area));
        intent.putExtra("bundle_key_from_param", fragment.detail.getFromParam());
        // startActivity is called on the fragment rather than the activity.
        intent.setPackage(fragment.activity.getPackageName());
        fragment.startActivity(intent);
        StatisticProcessor.addEvent(fragment.activity,
                "0111001");
    }
}
