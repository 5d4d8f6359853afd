package com.baidu.gamecenter;

import android.view.View;

class WebViewCloseListener implements android.view.View.OnClickListener {

    final CommonWebViewActivity activity;

    WebViewCloseListener(CommonWebViewActivity commonwebviewactivity) {
        super();
        activity = commonwebviewactivity;
    }

    @Override
    public void onClick(View view) {
        // The close event is logged before finish is called.
        activity.logCloseEvent();
        activity.finish();
    }
}
