/*
 * Advances the flipper when it runs, or, while the flipper is unfocused, only schedules another
 * try.
 */
package com.baidu.gamecenter.ui;

class LayoutFlipperRunnable implements Runnable {
    final LayoutFlipper flipper;
    
    LayoutFlipperRunnable(LayoutFlipper flipperObj) {
        flipper = flipperObj;
    }
    
    @Override
    public void run() {
        if (!flipper.unfocused) {
            flipper.flipToNext();
        } else {
            flipper.scheduleFlip();
        }
    }
}
