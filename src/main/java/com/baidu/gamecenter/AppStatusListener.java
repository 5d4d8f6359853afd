/*
 * Refreshes the detail screen when the download state of the shown app changes. An INSTALLED state
 * first resets the install state to the app key. The refresh runs only when the changed key equals
 * that install state; it updates the download controls and, if the comments page exists, its
 * rating views.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;

import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.util.AppUtils;

class AppStatusListener
    implements com.baidu.gamecenter.myapp.DownloadListener
{

    final AppContentActivity activity;

    AppStatusListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onProgress(int i)
    {
    }

    public void onStateChanged(String s, DownloadState state)
    {
        // Events that arrive before the detail has loaded are ignored.
        if (activity.appDetail != null)
        {
            if (state == DownloadState.INSTALLED)
                activity.appDetail.setInstallState(AppUtils.makeAppKey(activity.appDetail.getPackageName(), activity.appDetail.getVersionCode()));
            if (TextUtils.equals(s, activity.appDetail.getInstallState()))
            {
                activity.refreshDownloadState();
                AppContentFragmentComments appcontentfragmentcomments = (AppContentFragmentComments)activity.pagerAdapter.pages[1];
                if (appcontentfragmentcomments != null)
                    appcontentfragmentcomments.refreshRatingViews();
            }
        }
    }
}
