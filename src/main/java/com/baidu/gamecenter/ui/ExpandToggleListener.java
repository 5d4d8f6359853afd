/*
 * Toggles an ExpandableLayoutWithAnimation open or closed on click, reading and writing its fields
 * directly: the expanded flag, the cached animations, content, contentHeight and arrow. Each
 * animation is created once and then reused, so it keeps the contentHeight that was current on its
 * first use. Both directions run for 200 ms and swap the arrow image.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.gamecenter.R;

class ExpandToggleListener implements View.OnClickListener {
    final ExpandableLayoutWithAnimation layout;

    ExpandToggleListener(ExpandableLayoutWithAnimation control) {
        this.layout = control;
    }

    @Override
    public final void onClick(View v) {
        // Stops any running animation first, so a quick second tap starts cleanly from the new
        // state.
        layout.clearAnimation();
        if (!layout.expanded) {
            if (layout.expandAnimation == null) {
                layout.expandAnimation = new ExpandAnimation(layout.content,
                        layout.contentHeight, true);
                layout.expandAnimation.setDuration(200);
            }
            // The animation runs on the layout, but it changes the content's height; a second
            // animation runs on the content view itself.
            layout.startAnimation(layout.expandAnimation);

            Animation slideDownAnimation = AnimationUtils.loadAnimation(
                    layout.context, R.anim.fade_to_transparent);
            layout.content.startAnimation(slideDownAnimation);
            layout.arrow.setImageResource(R.drawable.arrow_up);
            layout.expanded = true;
        } else {
            layout.expanded = false;
            if (layout.collapseAnimation == null) {
                layout.collapseAnimation = new ExpandAnimation(layout.content,
                        layout.contentHeight, false);
                layout.collapseAnimation.setDuration(200);
            }
            layout.startAnimation(layout.collapseAnimation);
            layout.arrow.setImageResource(R.drawable.arrow_down);
        }
    }
}
