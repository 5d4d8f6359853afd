/*
 * Receives the account portrait result from the SAPI service and starts a background download of
 * that image into the held ImageView. Only onSuccess acts. System and network errors leave the
 * view unchanged.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

final class PortraitCallback implements SapiCallBack {
	final ImageView imageView;

	PortraitCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	public void onPortraitResponse(GetPortraitResponse response) {
		// A null response or an empty portrait URL starts no download.
		if (response != null && !TextUtils.isEmpty(response.portrait)) {
			// Appending the current time in milliseconds makes each request URL distinct.
			final String portraitUrl = response.portrait + "?cdnversion=" + System.currentTimeMillis();
			new PortraitLoadTask(this).execute(new String[]{portraitUrl});
		}
	}

	@Override
	public void onSuccess(SapiResponse response) {
		onPortraitResponse((GetPortraitResponse) response);
	}

	@Override
	public void onSystemError(int errorCode) {
	}

	@Override
	public void onNetworkFailed() {
	}
}
