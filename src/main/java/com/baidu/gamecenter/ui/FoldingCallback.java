/*
 * Lets a folding view report position changes and pass on raw touch events.
 */
package com.baidu.gamecenter.ui;

import android.view.MotionEvent;

public interface FoldingCallback {
    public void onPositionChanged(int position);
    
    public void onMotion(MotionEvent e);
}
