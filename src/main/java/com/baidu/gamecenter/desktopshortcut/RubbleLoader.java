/*
 * Starting point for the badged shortcut update. It builds a RubbleSizeRequest against the
 * configured update URL with the shared URL parameters appended, and starts it with a
 * RubbleLoadCallback that adds the shortcut from the result.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;

import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

public class RubbleLoader {

	Context context;

	public RubbleLoader(Context context) {
		super();
		this.context = context;
	}

	public void load() {
		RubbleSizeRequest request = new RubbleSizeRequest(context,
				UrlConfig.getInstance(context).getDisUpdateUrl()
						+ PrefUtils.getUrlParams(context));
		request.start(new RubbleLoadCallback(this));
	}

}
