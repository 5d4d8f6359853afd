package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class ScreenshotViewerClickListener 
    implements android.view.View.OnClickListener
{

    final AppContentActivity activity;

    ScreenshotViewerClickListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, AppDetailShotViewActivity.class);
        // The view id is wrapped into the screenshot count to get the start index. E.g. id 7 with
        // 3 screenshots opens index 1.
        intent.putExtra("extra_image", view.getId() % activity.appDetail.screenshots.length);
        intent.putExtra("extra_images", activity.appDetail.largeScreenshots);
        // Limits the intent to this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        StatisticProcessor.addEventValue(activity, "011103", activity.appDetail.getDocid());
    }
}
