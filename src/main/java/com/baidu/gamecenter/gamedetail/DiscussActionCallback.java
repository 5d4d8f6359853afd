/*
 * Reacts to the outcome of gift actions in the discuss area. In every case it first rebinds the
 * gift list on the fragment. It then uses a long toast to tell the user whether a gift was got, or
 * why getting it failed.
 */
package com.baidu.gamecenter.gamedetail;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftInfo;

/**
 * 淘号回调检测.
 */
class DiscussActionCallback implements GiftActionCallback {
    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个淘号回调检测.
     *
     * @param owner 上级UI实体
     */
    DiscussActionCallback(GameDetailFragmentInfo owner) {
        fragment = owner;
    }

    @Override
    public void onRefresh() {
        fragment.bindGifts();
    }

    @Override
    public void onItemAdded(GiftInfo data) {
        fragment.bindGifts();
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.text_got_gift), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String message) {
        fragment.bindGifts();
        // The failure message is passed as the format argument of the failure string.
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.text_got_gift_fail, message),
                Toast.LENGTH_LONG).show();
    }
}
