/*
 * Request callback that stores in hasChanged whether the report request succeeded. A failure
 * leaves hasChanged unchanged.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.ReportStatusRequestor;
import com.baidu.gamecenter.request.RequestListener;

class VideoPlayPlayerListener implements RequestListener {
    final VideoPlayActivity activity;

    VideoPlayPlayerListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onFailure(BaseRequest p1, int p2) {
    }

    @Override
    public void onSuccess(BaseRequest p1) {
        // The request must be a ReportStatusRequestor, or the cast throws.
        activity.hasChanged = ((ReportStatusRequestor) p1).isSuccess();
    }
}
