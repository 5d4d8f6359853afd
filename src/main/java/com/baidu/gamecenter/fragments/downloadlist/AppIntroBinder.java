/*
 * Card binder for AppIntroAdapter. It hides the card's action area and shows the category name in
 * the subtitle and the total download count in the status text, using the AppCardHolder from the
 * view tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;

class AppIntroBinder implements ViewBinder {

    final AppIntroAdapter adapter;

    AppIntroBinder(AppIntroAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bind(View view, Object object) {
        AppCardHolder holder = (AppCardHolder) view.getTag();
        holder.actionArea.setVisibility(View.GONE);

        AppInfo appInfo = (AppInfo) object;
        holder.subtitle.setText(appInfo.getCateName());
        holder.statusText.setText(appInfo.getAllDownload());
    }

}
