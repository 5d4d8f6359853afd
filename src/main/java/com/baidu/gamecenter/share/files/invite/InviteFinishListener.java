package com.baidu.gamecenter.share.files.invite;

import android.view.View;

/**
 * Title bar button handler. It calls resetFirstStart, then finishes the invite screen.
 */
class InviteFinishListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteFinishListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resetFirstStart();
        this.activity.finish();
    }
}
