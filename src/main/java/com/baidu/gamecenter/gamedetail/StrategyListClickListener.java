/*
 * Opens the full strategy list screen for this game. It passes the package id and a title made of
 * the short name plus a suffix string, then records a statistic event.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StrategyListActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 跳转到全部攻略列表页.
 */
class StrategyListClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的跳转到全部攻略列表页监听器.
     * @param owner 上级UI实体
     */
    StrategyListClickListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, StrategyListActivity.class);
        // The extra keys are exact strings, spelling included, and the receiving screen must read
        // the same keys.
        intent.putExtra("srtategy_list_id", fragment.detail.getPackageid());
        intent.putExtra("srtategy_list_title",
                fragment.detail.getSname()
                        + fragment.getString(R.string.text_end_of_discuss_area));
        // Limits the intent to this app's package.
        intent.setPackage(fragment.activity.getPackageName());
        fragment.startActivity(intent);
        StatisticProcessor.addEvent(fragment.activity,
                "0111002");
    }
}
