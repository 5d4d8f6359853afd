/*
 * Turns share results from the cloud SDK into short toasts on the given context. Any of the three
 * completion callbacks shows the share-complete message, an error shows the share-fail message,
 * and a cancel shows nothing.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.gamecenter.R;

import org.json.JSONArray;
import org.json.JSONObject;

class BaiduShareListener implements IBaiduListener {
    final Context activity;

    BaiduShareListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
        // The literal 0 is Toast.LENGTH_SHORT, and all three share messages use that same
        // duration.
        Toast.makeText(this.activity, R.string.share_complete, 0).show();
    }

    @Override
    public void onComplete(JSONObject jSONObject) {
        Toast.makeText(this.activity, R.string.share_complete, 0).show();
    }

    @Override
    public void onComplete(JSONArray jSONArray) {
        Toast.makeText(this.activity, R.string.share_complete, 0).show();
    }

    @Override
    public void onError(BaiduException baiduException) {
        Toast.makeText(this.activity, R.string.share_fail, 0).show();
    }
}
