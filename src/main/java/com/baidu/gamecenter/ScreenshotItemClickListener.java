/*
 * Opens the full-screen screenshot viewer at the tapped position, passes all large screenshots,
 * and records a statistics event with the app's docid.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class ScreenshotItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AppContentActivity activity;

    ScreenshotItemClickListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, AppDetailShotViewActivity.class);
        // The modulo maps any position into the range of the screenshots array. For example,
        // position 9 with 4 screenshots gives index 1.
        intent.putExtra("extra_image", i % activity.appDetail.screenshots.length);
        intent.putExtra("extra_images", activity.appDetail.largeScreenshots);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        StatisticProcessor.addEventValue(activity, "011103", activity.appDetail.getDocid());
    }
}
