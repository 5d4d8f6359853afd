/*
 * Turns the chosen bitmap into portrait bytes in doInBackground. In onPostExecute it uploads them
 * with the current session's tokens, and ManagementPortraitCallback receives the outcome.
 */
package com.baidu.gamecenter;

import android.graphics.Bitmap;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

class ManagementPortraitUploadTask extends com.baidu.gamecenter.util.BackgroundTask {

    final ManagementActivity activity;

    ManagementPortraitUploadTask(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return compressPortrait((Bitmap[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        uploadPortrait((byte[]) result);
    }

    protected void uploadPortrait(byte[] result) {
        super.onPostExecute(result);
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        SapiAccountManager.getInstance().getAccountService().setPortrait(new ManagementPortraitCallback(this), sapiAccount.bduss, sapiAccount.ptoken,
                sapiAccount.stoken, result, null);
    }

    protected byte[] compressPortrait(Bitmap... params) {
        byte[] result = activity.accountManager.toPortraitBytes(params[0]);
        // The bitmap is recycled here, so the caller must not use it after passing it to execute;
        // only the first bitmap is read.
        params[0].recycle();
        return result;
    }
}
