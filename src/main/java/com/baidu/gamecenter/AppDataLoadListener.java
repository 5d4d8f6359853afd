/*
 * Receives the result of the app detail request and hands it to the activity. A failure, or a
 * detail with no package name, is reported as onAppDetailLoaded(null). A usable detail gets a key
 * and is given to the control button and reported. It is then bound, with the pull-up gesture
 * enabled and the title bar matched to the current scroll offset.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;

import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.AppUtils;

class AppDataLoadListener
    implements RequestListener
{

    final AppContentActivity activity;

    AppDataLoadListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onFailure(BaseRequest baserequest, int i)
    {
        activity.onAppDetailLoaded(null);
    }

    public void onSuccess(BaseRequest baserequest)
    {
        // Set right after each onAppDetailLoaded call, so the catch can tell whether a report
        // already went out.
        boolean notified = false;
        try
        {
            activity.appDetail = ((AppDetailRequest)baserequest).getDetail();
            // A detail without a package name counts as no detail. If getDetail returns null, this
            // call throws and the catch reports the failure.
            if (TextUtils.isEmpty(activity.appDetail.getPackageName()))
                activity.appDetail = null;
            if (activity.appDetail == null)
            {
                activity.onAppDetailLoaded(null);
                notified = true;
            } else
            {
                // The install state doubles as the app key that the download listeners look up.
                // When it is empty, it is built from the package name and version code.
                if (TextUtils.isEmpty(activity.appDetail.getInstallState()))
                    activity.appDetail.setInstallState(AppUtils.makeAppKey(activity.appDetail.getPackageName(), activity.appDetail.getVersionCode()));
                activity.controlButton.setAppDetail(activity.appDetail);
                activity.onAppDetailLoaded(activity.appDetail);
                notified = true;
                activity.pullUpView.setInterceptEnabled(true);
                activity.bindAppDetail();
                // Passing the negated total offset applies the title bar state for the current
                // scroll position without waiting for a scroll event.
                activity.scrollListener.onPositionChanged(-activity.pullUpView.getTotalOffset());
            }
        }
        catch (Exception exception)
        {
            // On any exception the stack trace is printed, and the load is reported as failed
            // if onAppDetailLoaded has not been called yet.
            exception.printStackTrace();
            if (!notified)
                activity.onAppDetailLoaded(null);
        }
    }
}
