/*
 * Caches the child views of one update-list row so AppDownloadAdapter can rebind a recycled row
 * without repeated lookups. getView creates it once per inflated row and keeps it in the row's
 * tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.DisableTextView;
import com.baidu.gamecenter.ui.ExpandableTextView;

public class AppViewHolder {
    public View itemView;
    public TextView titleView;
    public TextView sizeView;
    public TextView nameView;
    public TextView versionView;
    public TextView actionView;
    public TextView sizeInfoView;
    public TextView statusView;
    public TextView buttonView;
    public TextView descriptionView;
    public ImageView iconView;
    public RelativeLayout actionLayout;
    public RelativeLayout expandLayout;
    public DisableTextView descView;
    public ExpandableTextView expandText;

    final AppDownloadAdapter adapter;

    /**
     * actionView is looked up inside the action layout, and expandText, buttonView and
     * descriptionView inside expandLayout. Field names differ from their ids: titleView is
     * main_description, versionView is title, nameView is sub_description2 and actionLayout is
     * image.
     */
    public AppViewHolder(AppDownloadAdapter adapter, View convertView) {
        this.adapter = adapter;
        itemView = convertView.findViewById(R.id.app_item);
        expandLayout = (RelativeLayout) convertView.findViewById(R.id.expandInfo);
        titleView = (TextView) convertView.findViewById(R.id.main_description);
        descView = (DisableTextView) convertView.findViewById(R.id.description);
        sizeView = (TextView) convertView.findViewById(R.id.sub_description);
        nameView = (TextView) convertView.findViewById(R.id.sub_description2);
        iconView = (ImageView) convertView.findViewById(R.id.app_icon);
        versionView = (TextView) convertView.findViewById(R.id.title);
        actionLayout = (RelativeLayout) convertView.findViewById(R.id.image);
        actionView = (TextView) actionLayout.findViewById(R.id.btn);
        sizeInfoView = (TextView) convertView.findViewById(R.id.already_download_size);
        expandText = (ExpandableTextView) expandLayout.findViewById(R.id.description_tv);
        statusView = (TextView) convertView.findViewById(R.id.app_status);
        buttonView = (TextView) expandLayout.findViewById(R.id.ignore_button);
        descriptionView = (TextView) expandLayout.findViewById(R.id.update_description);
    }
}
