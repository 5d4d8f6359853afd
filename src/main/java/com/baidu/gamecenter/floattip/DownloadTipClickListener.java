/*
 * Click handler for the floating tip: it opens the download manager screen through DownloadTips
 * with the application context, then records a statistics event with the context it was given.
 */
package com.baidu.gamecenter.floattip;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class DownloadTipClickListener implements OnClickListener {
    final Context context;

    DownloadTipClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // DownloadTips adds the new-task flag, which starting an activity from this application
        // context requires.
        DownloadTips.startDownloadManager(context.getApplicationContext());
        StatisticProcessor.addEvent(context, "012755");
    }

}
