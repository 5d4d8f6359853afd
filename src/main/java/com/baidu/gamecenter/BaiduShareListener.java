/*
 * Reports the outcome of a share request to the user on DiscussItemDetailActivity with short
 * toasts. An error shows the share-failed message. Each of the three completion callbacks shows
 * the same success message, whatever result payload it carries.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

class BaiduShareListener implements IBaiduListener {

    final DiscussItemDetailActivity activity;

    BaiduShareListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onError(BaiduException baiduexception) {
        Toast.makeText(activity, R.string.share_failed, 0).show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
        Toast.makeText(activity, R.string.share_success, 0).show();
    }

    @Override
    public void onComplete(JSONArray jsonarray) {
        Toast.makeText(activity, R.string.share_success, 0).show();
    }

    @Override
    public void onComplete(JSONObject jsonobject) {
        Toast.makeText(activity, R.string.share_success, 0).show();
    }
}
