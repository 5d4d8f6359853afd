/*
 * Shows one of two title strings in a long toast on each tap, alternating between them, and
 * records a statistic event.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 轮流显示的提示.
 */
class RotatingToastClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个轮流显示提示的事件监听器.
     * @param owner 上级UI实体
     */
    RotatingToastClickListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.addEvent(
                v.getContext(),
                "011155");
        Context context = fragment.getActivity();
        // The fragment's index picks the entry, so the alternation carries across taps: index 0
        // shows titleIds[0], the next tap shows titleIds[1], and so on.
        Toast.makeText(fragment.getActivity(),
                context.getString(fragment.titleIds[fragment.index++ % 2]),
                Toast.LENGTH_LONG).show();
    }
}
