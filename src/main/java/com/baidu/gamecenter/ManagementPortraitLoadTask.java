/*
 * Downloads the portrait bitmap from the URL passed to execute. When a bitmap arrives, it shows it
 * in vipIcon and switches the account icon to the signed-in frame.
 */
package com.baidu.gamecenter;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.util.NetworkUtils;

class ManagementPortraitLoadTask extends com.baidu.gamecenter.util.BackgroundTask {
    final ManagementGetPortraitCallback callback;
    ManagementPortraitLoadTask(ManagementGetPortraitCallback callback){
        this.callback = callback;
    }
    protected Bitmap decodeBitmap(String... params) {
        // Only the first URL is used.
        return NetworkUtils.downloadBitmap(params[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeBitmap((String[]) params);
    }

    protected void showPortrait(Bitmap result) {
        super.onPostExecute(result);
        // With a null bitmap, both icons stay as they were.
        if (null != result) {
            callback.activity.vipIcon.setVisibility(View.VISIBLE);
            callback.activity.vipIcon.setImageBitmap(result);

            callback.activity.accountIcon.setImageResource(R.drawable.avatar_frame_login);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showPortrait((Bitmap) result);
    }

}
