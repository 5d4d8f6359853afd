/*
 * Runs when the scale animation ends. Only if the touch was a release landing inside the view's
 * visible area on screen does it open the gift list on the detail screen and record a statistics
 * event.
 */
package com.baidu.gamecenter.discussArea;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TouchOutsideAnimatorListener extends AnimatorListenerAdapter {
    final ScaleTouchListener owner;
    final View view;
    final MotionEvent event;

    TouchOutsideAnimatorListener(ScaleTouchListener owner, View view, MotionEvent event) {
        this.owner = owner;
        this.view = view;
        this.event = event;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Rect r2 = new Rect();
        view.getGlobalVisibleRect(r2);
        // Raw coordinates and the global rect are both in screen space. For example, a view
        // spanning 0,0 to 100,50 with a release at 120,20 counts as outside, so nothing opens.
        boolean globalIn = r2.contains((int) event.getRawX(), (int) event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_UP && globalIn) {
            // parent callback
            owner.detail.openGiftList();
            // statistics
            StatisticProcessor.addEvent(owner.detail, "011955");
        }
    }
}
