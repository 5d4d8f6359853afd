/*
 * Handles the result of a portrait lookup. On success with a non-empty portrait URL it starts an
 * AvatarLoadTask for the stored ImageView. System and network errors do nothing and leave the view
 * as it was.
 */
package com.baidu.gamecenter.comment;

import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

final class PortraitCallback implements SapiCallBack {
    final ImageView avatarView;

    PortraitCallback(ImageView imageView) {
        this.avatarView = imageView;
    }

    @Override
    public void onSystemError(int errorCode) {
    }

    @Override
    public void onNetworkFailed() {
    }

    @Override
    public void onSuccess(SapiResponse response) {
        loadPortrait((GetPortraitResponse) response);
    }

    public void loadPortrait(GetPortraitResponse gpresp) {
        if (gpresp != null && !TextUtils.isEmpty(gpresp.portrait)) {
            // The current time in milliseconds is appended as cdnversion, so each load requests a
            // different URL.
            new AvatarLoadTask(this).execute(new String[]{gpresp.portrait + "?cdnversion=" + System.currentTimeMillis()});
        }
    }
}
