package com.baidu.gamecenter.share.files.invite;

import android.view.View;

/**
 * Title bar button handler. It calls openSearch, then finishes the invite screen.
 */
class InviteFinishListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteFinishListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSearch();
        this.activity.finish();
    }
}
