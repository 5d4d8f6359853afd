/*
 * Renders a recommended-download row. Its top is an app card built by an AppCardAdapter whose
 * DownloadItemBinder hides the card's action area, and below it is a RecommendSection that expands
 * when the row's download button reports WILLDOWNLOAD. The card is created once per inflated row
 * and rebound in place on every getView.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;

public class AppDownloadItemAdapter extends ItemAdapterBase {

    private AppCardAdapter viewBinder;

    public AppDownloadItemAdapter() {
        this.layoutId = R.layout.recommand_download_item;
        viewBinder = new AppCardAdapter();
        viewBinder.addBinder(new DownloadItemBinder(this));
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object object,
            View convertView, ViewGroup parent) {

        AppInfo appInfo = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, null);
            LinearLayout headerLayout = (LinearLayout) view;
            View appCardView = viewBinder.getView(context, loader, object,
                    null, null);
            // Inserted at index 0 so that bindItem can find it as child 0 of
            // recommend_app_card_holder.
            headerLayout.addView(appCardView, 0);
        }
        appInfo = (AppInfo) object;
        bindItem(context, loader, appInfo, view);
        notifyBinders(view, object);
        // Tags the row with the app's install state under tag_key_app_install.
        view.setTag(R.id.tag_key_app_install, appInfo.getInstallState());
        ViewGroup expandableArea = (ViewGroup) view
                .findViewById(R.id.expandable_item);

        // A new section and status listener are built on every call, so the listener always refers
        // to the current appInfo of a recycled row.
        final RecommendSection recommendSection = new RecommendSection(context,
                appInfo, expandableArea, parent);

        BtnDefaultDownload mBtnDefaultDownload = (BtnDefaultDownload) view
                .findViewById(R.id.boutonDownload);
        mBtnDefaultDownload.setStatusListener(new DownloadStateListener(
                this, recommendSection));
        return view;
    }

    protected void bindItem(Context context, final ImageLoadManager loader,
            AppInfo appInfo, View convertView) {
        LinearLayout headerLayout = (LinearLayout) convertView
                .findViewById(R.id.recommend_app_card_holder);
        View appCardView = headerLayout.getChildAt(0);
        viewBinder.getView(context, loader, appInfo, appCardView, null);
        // Colour 0 is transparent, so the card shows the row's background.
        appCardView.setBackgroundColor(0);
    }
}
