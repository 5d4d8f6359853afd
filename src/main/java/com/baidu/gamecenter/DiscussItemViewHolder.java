/*
 * Holds the child views of one discussion row, so DiscussItemAdapter finds them once at inflation
 * instead of on every bind. It travels as the row view's tag.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.widget.ImageView;

import com.baidu.gamecenter.ui.EllipsizingTextView;

public class DiscussItemViewHolder {

    ImageView firstImage;
    View firstImageContainer;
    View footerView;
    EllipsizingTextView contentText;
    ImageView secondImage;
    View secondImageContainer;
    ImageView singleImage;
    View singleImageContainer;

    public DiscussItemViewHolder() {
        super();
    }
}
