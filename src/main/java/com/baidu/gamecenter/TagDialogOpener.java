/*
 * Builds and shows a dialog listing the app's other versions. For each key of
 * appDetail.moreVersions it adds a header row, then one clickable row for each VersionItem in that
 * key's list. The rows and the bottom button get listeners that share this dialog, so either can
 * close it. Showing the dialog records a statistics event with the app's docid.
 */
package com.baidu.gamecenter;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.data.VersionItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.CustomDialog;

import java.util.ArrayList;
import java.util.Set;

class TagDialogOpener
    implements android.view.View.OnClickListener
{

    final AppContentActivity activity;

    TagDialogOpener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onClick(View view)
    {
        LinearLayout linearlayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.tag_dialog, null);
        final Dialog dialog = new CustomDialog(activity);
        dialog.setContentView(linearlayout);
        LinearLayout linearlayout1 = (LinearLayout)linearlayout.findViewById(R.id.content);
        // Groups appear in the map's key iteration order; an empty map adds no rows.
        for (String s : (Set<String>)activity.appDetail.moreVersions.keySet())
        {
            TextView textview = new TextView(activity.getApplicationContext());
            // -1 is MATCH_PARENT, so each row spans the dialog's width at the fixed item height.
            textview.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.tag_dialog_item_height)));
            // 16 is Gravity.CENTER_VERTICAL, which centres the text within the row height.
            textview.setGravity(16);
            textview.setText(s);
            textview.setPadding(32, 0, 0, 0);
            textview.setTextColor(activity.getResources().getColor(R.color.detail_moreversion_version));
            textview.setTextSize(14F);
            linearlayout1.addView(textview);
            for (VersionItem versionitem : (ArrayList<VersionItem>)activity.appDetail.moreVersions.get(s))
            {
                TextView textview1 = new TextView(activity.getApplicationContext());
                textview1.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.tag_dialog_item_height)));
                textview1.setGravity(16);
                // TagItemClickListener reads this VersionItem tag to open that version.
                textview1.setTag(versionitem);
                // Padding is in pixels. Version rows use 64 against the header's 32, so they sit
                // indented under their group.
                textview1.setPadding(64, 0, 0, 0);
                textview1.setText(versionitem.versionName);
                textview1.setTextSize(16F);
                textview1.setTextColor(activity.getResources().getColor(R.color.detail_moreversion_item_text_color));
                textview1.setBackgroundResource(R.drawable.tag_dialog_item_bg);
                linearlayout1.addView(textview1);
                // Each row gets its own listener, which holds this opener and the same dialog.
                textview1.setOnClickListener(new TagItemClickListener(this, dialog));
            }

        }

        linearlayout.findViewById(R.id.button).setOnClickListener(new TagDialogCancelListener(this, dialog));
        dialog.show();
        StatisticProcessor.addEventValue(activity, "011114", activity.appDetail.getDocid());
    }
}
