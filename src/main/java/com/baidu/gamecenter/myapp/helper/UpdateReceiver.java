/*
 * Handles the REFRESH broadcast by deciding whether to show an update notification. Every other
 * action, with its extras, is forwarded to RecvHandleService.
 */
package com.baidu.gamecenter.myapp.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.push.PushMessage;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.Serializable;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.baidu.gamecenter.action.REFRESH")) {
            AppDatabase db = AppDatabase.getInstance(paramContext.getApplicationContext());

            // Counted from AppDatabase, so it reflects saved rows rather than the broadcast's
            // changed count.
            int stillUpdatableCount = db.countUpdatable();
            intent.getBooleanExtra("is_app_updater_changed", false);
            // No notification for user-requested checks, when nothing is updatable, or when update
            // notifications are turned off.
            if ((intent.getBooleanExtra("refresh_app_check_request_user", false)) || (stillUpdatableCount <= 0) ||
                    !PrefUtils.isUpdateNotificationEnabled(paramContext)) {
                return;
            }

            Serializable pushMessage = intent.getSerializableExtra("extra_push_msg");
            // A push message is always shown and restarts the notification interval.
            if (pushMessage != null && pushMessage instanceof PushMessage) {
                ((PushMessage) pushMessage).showNotification(paramContext);
                PrefUtils.setLastUpdateNotifyTime(paramContext.getApplicationContext(), System.currentTimeMillis());
            } else {
                long lastUpdateTime = PrefUtils.getLastUpdateNotifyTime(paramContext);
                long now = System.currentTimeMillis();
                // Otherwise at most one notification per 172800000 ms, 48 hours: if the last one
                // was 30 hours ago, this one is skipped.
                if (now - lastUpdateTime > 172800000) {
                    AppUtils.showUpdateNotification(paramContext, stillUpdatableCount);
                    PrefUtils.setLastUpdateNotifyTime(paramContext.getApplicationContext(), System.currentTimeMillis());
                }
            }
        } else {
            // Copies the intent so the action and extras reach the service unchanged.
            Intent intent2 = new Intent(intent);
            intent2.setClass(paramContext, RecvHandleService.class);
            intent2.setPackage(paramContext.getPackageName());
            paramContext.startService(intent2);
        }
    }
}
