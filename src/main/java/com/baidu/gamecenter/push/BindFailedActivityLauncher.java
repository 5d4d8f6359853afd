package com.baidu.gamecenter.push;

import android.content.Intent;

import com.baidu.gamecenter.PushBindOnlineFailedActivity;

/**
 * The bind was refused because the login expired (30603): shows the dialog that offers to log in
 * again.
 */
class BindFailedActivityLauncher implements Runnable {
    final PushMessageReceiver receiver;

    BindFailedActivityLauncher(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.context == null) {
            return;
        }
        Intent intent = new Intent(receiver.context, PushBindOnlineFailedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(receiver.context.getPackageName());
        receiver.context.startActivity(intent);
    }
}
