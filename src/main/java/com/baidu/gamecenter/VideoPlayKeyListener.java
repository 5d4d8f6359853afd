/*
 * Key listener for the loading dialog: on key code 4 with action 1 while the dialog is showing, it
 * dismisses the dialog and finishes the video screen.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VideoPlayKeyListener implements DialogInterface.OnKeyListener {
    final VideoPlayActivity activity;

    VideoPlayKeyListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public boolean onKey(DialogInterface p1, int p2, KeyEvent p3) {
        if (p2 == 4 && p3.getAction() == 1 && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.finish();
        }
        // Returning false leaves the key event to the dialog's own handling.
        return false;
    }
}
