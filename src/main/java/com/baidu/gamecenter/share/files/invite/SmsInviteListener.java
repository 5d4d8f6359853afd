/*
 * Opens an SMS composer prefilled with the invite text when the SMS row is tapped. It records a
 * statistics event and builds an ACTION_SENDTO intent on a bare smsto: URI. If a system app with
 * "mms" in its package name can handle the intent, the intent is pinned to that app; otherwise the
 * platform chooses the handler.
 */
package com.baidu.gamecenter.share.files.invite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SmsInviteListener implements View.OnClickListener {
    final InviteActivity activity;

    SmsInviteListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        StatisticProcessor.addEvent(this.activity.getApplicationContext(), "018701");
        // The URI carries no number, so no recipient is filled in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent("android.intent.action.SENDTO", smsToUri);
        intent.putExtra("sms_body", this.activity.getString(R.string.invite_sms_msg));
        ResolveInfo info = this.activity.getPackageManager().resolveActivity(intent, 0);
        String mms = null;
        if (!(info == null || info.activityInfo == null)) {
            // prefer the system messaging app
            for (ResolveInfo solvedInfo : this.activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (!((solvedInfo.activityInfo.applicationInfo.flags & 1) == 0
                        || !solvedInfo.activityInfo.packageName.contains("mms"))) {
                    mms = solvedInfo.activityInfo.packageName;
                    break;
                }
            }
        }
        if (mms != null) {
            intent.setPackage(mms);
        }
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, this.activity.getString(R.string.no_sms), Toast.LENGTH_SHORT).show();
        }
    }
}
