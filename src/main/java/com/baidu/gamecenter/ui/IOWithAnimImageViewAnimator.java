/*
 * Animates an IOWithAnimImageView's layout width one step per run, reposting itself every 10 ms
 * until the width reaches targetWidth or zero. Each step adds or removes defaultWidth pixels and
 * clamps at the end, so a target of 100 with a step of 30 goes 30, 60, 90, 100.
 */
package com.baidu.gamecenter.ui;

import android.view.ViewGroup;

class IOWithAnimImageViewAnimator implements Runnable {
    final IOWithAnimImageView view;
    
    IOWithAnimImageViewAnimator(IOWithAnimImageView imageViewObj) {
        view = imageViewObj;
    }
    
    @Override
    public void run() {
        // animState 1 grows the width, anything else shrinks it; 0 marks the animation as done
        if (1 == view.animState) {
            view.animWidth += view.defaultWidth;
            if (view.animWidth >= view.targetWidth) {
                view.animWidth = view.targetWidth;
                view.animState = 0;
            } else {
                view.postDelayed(this, 10L);
            }
        } else {
            view.animWidth -= view.defaultWidth;
            if (view.animWidth <= 0) {
                view.animWidth = 0;
                view.animState = 0;
            } else {
                view.postDelayed(this, 10L);
            }
        }
        // The layout params are written on every step, including the final clamped one.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.animWidth;
        view.setLayoutParams(params);
    }
}
