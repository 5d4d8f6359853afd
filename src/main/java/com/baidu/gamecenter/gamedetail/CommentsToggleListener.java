package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * Shows or hides the comment previews of the info tab's comment card.
 */
class CommentsToggleListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    CommentsToggleListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag holds a Boolean expanded flag: true means the previews are visible now and get
        // hidden.
        if ((Boolean) v.getTag()) {
            fragment.commentList.setVisibility(View.GONE);
        } else {
            fragment.commentList.setVisibility(View.VISIBLE);
        }
        v.setTag(!(Boolean) v.getTag());
        fragment.updateFavoriteIcon(v);
    }
}
