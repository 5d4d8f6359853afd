/*
 * Receives the account portrait lookup. When it returns a non-empty portrait URL, it starts
 * ManagementPortraitLoadTask to download and show the image; network and system errors are
 * ignored.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

class ManagementGetPortraitCallback implements SapiCallBack {
    final ManagementActivity activity;
    ManagementGetPortraitCallback(ManagementActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNetworkFailed() {
    }

    @Override
    public void onSuccess(SapiResponse response) {
        handlePortrait((GetPortraitResponse) response);
    }

    @Override
    public void onSystemError(int errorCode) {
    }

    public void handlePortrait(GetPortraitResponse response) {
        if (null != response && !TextUtils.isEmpty(response.portrait)) {
            // Appending the current time makes each request URL unique, so a cache cannot return
            // an earlier image stored under the same address.
            String imgUrl = response.portrait + "?cdnversion=" + System.currentTimeMillis();
            new ManagementPortraitLoadTask(this).execute(new String[]{imgUrl});
        }
    }
}
