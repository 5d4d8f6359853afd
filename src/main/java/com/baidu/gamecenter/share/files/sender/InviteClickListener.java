/*
 * Click handler that moves from ActivityShareFilesShareToReceiver to InviteActivity, with an
 * explicit intent built on the activity it holds.
 */
package com.baidu.gamecenter.share.files.sender;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.share.files.invite.InviteActivity;

class InviteClickListener implements View.OnClickListener {
    final ActivityShareFilesShareToReceiver activity;

    InviteClickListener(ActivityShareFilesShareToReceiver activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent names its target class, so it resolves without an intent filter.
        Intent intent = new Intent(this.activity, InviteActivity.class);
        intent.putExtra("is_use_expected_pause", true);
        // resetFirstStart runs before InviteActivity is launched, and that activity receives
        // is_use_expected_pause set to true.
        this.activity.resetFirstStart();
        this.activity.startActivity(intent);
    }
}
