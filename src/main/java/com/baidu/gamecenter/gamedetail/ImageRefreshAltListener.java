/*
 * Refreshes the whole fragment when tapped, but only once the fragment's detail is present. Taps
 * before the detail arrives are ignored.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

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
            fragment.refreshAll();
        }
    }
}
