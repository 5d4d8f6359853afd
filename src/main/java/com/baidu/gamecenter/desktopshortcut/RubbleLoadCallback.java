/*
 * Handles the result of RubbleSizeRequest. On success it passes the parsed size, with the loader's
 * context, to DesktopShortcutManager.addBadgedShortcut; on failure it does nothing, so no shortcut
 * is added.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class RubbleLoadCallback implements RequestListener {

	final RubbleLoader owner;

	RubbleLoadCallback(RubbleLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		RubbleSizeRequest requestor = (RubbleSizeRequest) request;
		DesktopShortcutManager.addBadgedShortcut(owner.context,
				requestor.size);
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {

	}

}
