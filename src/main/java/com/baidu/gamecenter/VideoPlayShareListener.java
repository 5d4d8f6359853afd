/*
 * Callback for the social share panel that reports the outcome. Each of the three onComplete
 * variants shows the success toast and logs the same statistic event. An error shows the failure
 * toast, and a cancel does nothing.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoPlayShareListener implements IBaiduListener {
    /**
     * The activity is reached through the share click listener that created this callback.
     */
    final VideoPlayShareClickListener holder;

    VideoPlayShareListener(VideoPlayShareClickListener p1) {
        holder = p1;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
        Toast.makeText(holder.activity, R.string.share_succ, Toast.LENGTH_SHORT).show();
        StatisticProcessor.addEvent(holder.activity.getApplicationContext(), "011727");
    }

    /**
     * The JSON results are not read; only the fact of completion matters.
     */
    @Override
    public void onComplete(JSONArray p1) {
        Toast.makeText(holder.activity, R.string.share_succ, Toast.LENGTH_SHORT).show();
        StatisticProcessor.addEvent(holder.activity.getApplicationContext(), "011727");
    }

    @Override
    public void onComplete(JSONObject p1) {
        Toast.makeText(holder.activity, R.string.share_succ, Toast.LENGTH_SHORT).show();
        StatisticProcessor.addEvent(holder.activity.getApplicationContext(), "011727");
    }

    @Override
    public void onError(BaiduException p1) {
        Toast.makeText(holder.activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }
}
