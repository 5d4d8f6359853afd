/*
 * Closes the soft keyboard of the comments fragment's control button when a touch lifts, and
 * consumes every touch event on the view.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.MotionEvent;
import android.view.View;

class CommentsTouchListener implements View.OnTouchListener {
    final GameDetailFragmentComments fragment;

    CommentsTouchListener(GameDetailFragmentComments fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP. controlBtn may be null, so it is checked before use.
        if(event.getActionMasked() == 1) {
            if(this.fragment.controlBtn != null) {
                this.fragment.controlBtn.closeKeyboard();
            }
        }

        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }
}
