/*
 * Stand-in for the social-share SDK's com.baidu.cloudsdk.IBaiduListener: the outcome of a share.
 */
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {

	void onComplete();

	void onComplete(JSONObject response);

	void onComplete(JSONArray response);

	void onError(BaiduException e);

	void onCancel();
}
