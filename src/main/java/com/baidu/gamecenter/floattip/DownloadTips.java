/*
 * Entry points for the floating tip's click behaviour: newClickListener hands out the listener
 * that FloatTipView attaches, and startDownloadManager builds and fires the intent that listener
 * uses.
 */
package com.baidu.gamecenter.floattip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DownloadManagerActivity;

public final class DownloadTips {
    public static View.OnClickListener newClickListener(Context context) {
        return new DownloadTipClickListener(context);
    }

    static void startDownloadManager(Context context) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.setPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context,
        // such as the application context the listener passes in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
