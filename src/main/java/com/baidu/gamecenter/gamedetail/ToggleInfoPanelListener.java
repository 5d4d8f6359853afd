/*
 * Shows or hides the details panel inside the fragment's root view on each tap. It keeps the state
 * as a Boolean in the tapped view's tag, records one of two statistic events, and then updates the
 * tapped view's icon.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 展开或收缩详情.
 */
class ToggleInfoPanelListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的展开或收缩详情监听器.
     * @param owner 上级UI实体
     */
    ToggleInfoPanelListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The panel is looked up inside rootView on every click.
        View content = fragment.rootView.findViewById(R.id.details_panel);
        // The tag must hold a Boolean, and a missing tag throws on unboxing. True means the panel
        // is shown now, so this tap hides it.
        if ((Boolean) v.getTag()) {
            content.setVisibility(View.GONE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011161");
        } else {
            content.setVisibility(View.VISIBLE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011160");
        }
        // The flag flips after the change, so the next tap does the opposite.
        v.setTag(!(Boolean) v.getTag());
        // The icon update sees the already flipped tag.
        fragment.updateFavoriteIcon(v);
    }
}
