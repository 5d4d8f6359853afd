/*
 * Handles clicks on the detail screen's toolbar views. The back, title and download views leave
 * the screen. They return home when the activity was started with the ACTION_BACK_TO_HOME action,
 * and otherwise finish with a result. The share and comment views open the search screen. Each
 * branch first records a statistics event.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class AppContentToolbarListener
    implements android.view.View.OnClickListener
{

    final AppContentActivity activity;

    AppContentToolbarListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.app_content_back: 
        case R.id.app_content_title: 
        case R.id.app_content_download: 
            StatisticProcessor.addEventValue(activity, "011147", "11");
            Intent intent;
            if ("ACTION_BACK_TO_HOME".equals(activity.getIntent().getAction()))
            {
                activity.backToHome();
            } else
            {
                // -1 is RESULT_OK, set so the caller receives it when the activity finishes.
                activity.setResult(-1);
                activity.finish();
            }
            break;

        case R.id.app_content_share: 
        case R.id.app_content_comment: 
            StatisticProcessor.addEventValue(activity, "011102", "11");
            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SearchActivity.class);
            // Restricting the intent to this app's package keeps it from resolving to another app.
            intent.setPackage(activity.getApplicationContext().getPackageName());
            activity.startActivity(intent);
            break;
        }
    }
}
