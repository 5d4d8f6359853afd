/*
 * Runs one-time setup after the detail page's first layout pass: it unregisters itself so it fires
 * once, reports the already loaded detail to the activity, then binds that detail to the views.
 */
package com.baidu.gamecenter;

class AppContentLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final AppContentActivity activity;

    AppContentLayoutListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onGlobalLayout()
    {
        activity.pullUpView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.onAppDetailLoaded(activity.appDetail);
        activity.bindAppDetail();
    }
}
