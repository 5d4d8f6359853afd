/*
 * Opens a new detail screen for a tapped related app. The RelatedApp stored in the cell's tag is
 * copied into an AppInfo, which is sent as the extra_app extra. A statistics event records the
 * app's docid. Cells without that tag are ignored.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.RelatedApp;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class RelatedAppClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AppContentActivity activity;

    RelatedAppClickListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent();
        intent.setClass(activity, AppContentActivity.class);
        if (view.getTag() instanceof RelatedApp)
        {
            RelatedApp relatedapp = (RelatedApp)view.getTag();
            AppInfo appinfo = new AppInfo();
            appinfo.setSname(relatedapp.sname);
            appinfo.setIconUrl(relatedapp.icon);
            // Sizes made only of digits are byte counts and are formatted for display, so "2048"
            // becomes a kilobyte string. Empty or other text such as "2.1M" is passed through
            // unchanged.
            if (TextUtils.isEmpty(relatedapp.size) || !TextUtils.isDigitsOnly(relatedapp.size))
                appinfo.setSize(relatedapp.size);
            else
                appinfo.setSize(Formatter.formatFileSize(activity.getApplicationContext(), Long.parseLong(relatedapp.size)));
            appinfo.setScore((float)relatedapp.score);
            appinfo.setPackageName(relatedapp.pkg);
            // Concatenating with an empty string converts docid to its text form.
            appinfo.setDocid((new StringBuilder()).append("").append(relatedapp.docid).toString());
            // versioncode must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            appinfo.setVersionCode(Integer.parseInt(relatedapp.versioncode));
            intent.putExtra("extra_app", appinfo);
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
            StatisticProcessor.addEventValue(activity, "013902", (new StringBuilder()).append("").append(relatedapp.docid).toString());
        }
    }
}
