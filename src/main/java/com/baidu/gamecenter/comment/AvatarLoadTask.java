/*
 * Downloads a bitmap from the first URL given to execute in doInBackground, then in onPostExecute
 * sets it on the ImageView held by the PortraitCallback. A null result leaves the view unchanged.
 */
package com.baidu.gamecenter.comment;

import android.graphics.Bitmap;

import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.NetworkUtils;

class AvatarLoadTask extends AsyncTaskBase {
    final PortraitCallback callback;

    AvatarLoadTask(PortraitCallback callback) {
        this.callback = callback;
    }

    protected Bitmap downloadBitmap(String... params) {
        // Only params[0] is used, so any further URLs are ignored.
        return NetworkUtils.downloadBitmap(params[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadBitmap((String[]) params);
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.callback.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
