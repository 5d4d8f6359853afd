/*
 * Animation listener for the scrolling card: when its animation starts, it puts the given icon and
 * text on the card's second text view and shows it, and when the animation ends, it hides that
 * view again. Repeats do nothing.
 */
package com.baidu.gamecenter.discussArea;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

class ScrollIconStartListener implements Animation.AnimationListener {
    final HomeCardScrollUpdateView view;
    final Drawable icon;
    final String text;

    ScrollIconStartListener(
            HomeCardScrollUpdateView view,
            Drawable icon,
            String text) {
        this.view = view;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.textViews[1].setCompoundDrawablesWithIntrinsicBounds(
                icon, null, null, null);
        view.textViews[1].setText(text);
        view.textViews[1].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        view.textViews[1].setVisibility(View.INVISIBLE);
    }

}
