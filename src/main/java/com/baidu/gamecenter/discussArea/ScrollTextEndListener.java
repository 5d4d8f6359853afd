/*
 * Animation listener that, once its animation ends, writes the given text and left icon into the
 * first text view of the scrolling card; start and repeat are ignored.
 */
package com.baidu.gamecenter.discussArea;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

class ScrollTextEndListener implements Animation.AnimationListener {
    final HomeCardScrollUpdateView view;
    final String text;
    final Drawable icon;

    ScrollTextEndListener(
            HomeCardScrollUpdateView view,
            String text,
            Drawable icon) {
        this.view = view;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.textViews[0].setText(text);
        // Intrinsic bounds size the icon from the drawable itself, and a null icon removes any
        // left drawable.
        view.textViews[0].setCompoundDrawablesWithIntrinsicBounds(
                icon, null, null, null);
    }

}
