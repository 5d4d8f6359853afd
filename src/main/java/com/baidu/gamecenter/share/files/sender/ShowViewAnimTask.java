/*
 * Fades in the im_micro_tips view of ActivityShareFilesShareToReceiver with the platform fade_in
 * animation and makes it visible, looking the view up again for each call.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.baidu.gamecenter.R;

class ShowViewAnimTask implements Runnable {
    final ActivityShareFilesShareToReceiver activity;

    ShowViewAnimTask(ActivityShareFilesShareToReceiver activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.im_micro_tips).setAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in));
        this.activity.findViewById(R.id.im_micro_tips).setVisibility(View.VISIBLE);
    }
}
