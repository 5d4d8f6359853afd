package com.baidu.gamecenter.discussArea;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the card's content layout once onLoadingComplete runs; bindItem shows it again on each rebind.
 */
class ScrollHomeCardImageListener extends SimpleImageLoadingListener {
    final ScrollHomeCardAdapter owner;
    final ScrollHomeCardViewHolder holder;

    ScrollHomeCardImageListener(ScrollHomeCardAdapter owner, ScrollHomeCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.contentLayout.setVisibility(View.GONE);
    }
}
