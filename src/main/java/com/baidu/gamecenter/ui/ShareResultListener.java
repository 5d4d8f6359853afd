package com.baidu.gamecenter.ui;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes share results to the owning PopupShareView. All three completion forms call scheduleShow,
 * an error calls scheduleHide, and a cancel does nothing. Response payloads are ignored.
 */
class ShareResultListener implements IBaiduListener {
	final PopupShareView owner;

	ShareResultListener(PopupShareView owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete() {
		owner.scheduleShow();
	}

	@Override
	public void onComplete(JSONObject response) {
		owner.scheduleShow();
	}

	@Override
	public void onComplete(JSONArray response) {
		owner.scheduleShow();
	}

	@Override
	public void onError(BaiduException e) {
		owner.scheduleHide();
	}
}
