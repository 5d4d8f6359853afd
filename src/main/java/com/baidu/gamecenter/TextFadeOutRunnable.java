/*
 * Hides the given text view, attaching the text_fadeout animation just before setting it GONE so
 * the fade plays as it disappears.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

class TextFadeOutRunnable implements Runnable {

    final DiscussItemDetailActivity activity;
    final TextView textView;

    TextFadeOutRunnable(DiscussItemDetailActivity discussitemdetailactivity, TextView textview) {
        super();
        activity = discussitemdetailactivity;
        textView = textview;
    }

    @Override
    public void run() {
        textView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.text_fadeout));
        textView.setVisibility(View.GONE);
    }
}
