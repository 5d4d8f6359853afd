/*
 * Request whose only output is the integer size field of the response, stored so
 * RubbleLoadCallback can read it after success.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;

import com.baidu.gamecenter.request.BaseRequestor;

import java.util.List;

import org.json.JSONObject;

class RubbleSizeRequest extends BaseRequestor {

	int size;

	public RubbleSizeRequest(Context context, String url) {
		super(context, url);
	}

	@Override
	protected List buildParams() {
		return null;
	}

	@Override
	protected void parseResult(JSONObject obj) {
		// optInt leaves size at 0 when the key is missing or not a number.
		size = obj.optInt("size");
	}
}
