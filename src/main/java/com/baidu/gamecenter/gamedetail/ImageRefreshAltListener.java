package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

/**
 * 刷新内容（另一入口）.
 */
class ImageRefreshAltListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的刷新内容（另一入口）监听器.
     * @param owner 上级UI实体
     */
    ImageRefreshAltListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // 避免详情没取回来
        if (fragment.detail != null) {
            // The refresh icon starts spinning before the panel reloads. R.id.img_refresh must be
            // an ImageView for this cast.
            fragment.refreshPanel.startRefresh((ImageView) fragment.rootView.findViewById(R.id.img_refresh));
            fragment.reloadPanelData();
        }
    }
}
