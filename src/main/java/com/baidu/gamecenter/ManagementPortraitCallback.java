/*
 * Handles the result of a portrait upload. Every outcome first cancels the progress dialog and
 * then shows a toast. On success it also schedules a reload of the user info one second later
 * through ManagementPortraitRefreshTask.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

class ManagementPortraitCallback implements SapiCallBack {
    final ManagementPortraitUploadTask task;
    ManagementPortraitCallback(ManagementPortraitUploadTask task){
        this.task = task;
    }
    @Override
    public void onNetworkFailed() {
        task.activity.progressDialog.cancel();
        Toast.makeText(task.activity, R.string.portraitUploadNetworkFailureMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(SapiResponse response) {
        task.activity.progressDialog.cancel();
        Toast.makeText(task.activity, R.string.portraitUploadSuccessMessage, Toast.LENGTH_SHORT).show();
        // postDelayed on the icon view runs the refresh on the UI thread after 1000 milliseconds.
        task.activity.vipIcon.postDelayed(new ManagementPortraitRefreshTask(this), 1000);
    }

    @Override
    public void onSystemError(int errorCode) {
        task.activity.progressDialog.cancel();
        int alertMessage;
        // Three error codes each have their own message; any other code gets the default message.
        switch (errorCode) {
            case 160103:
                alertMessage = R.string.portraitUploadFailureMessage;
                break;
            case 1605001:
                alertMessage = R.string.portraitUploadImageSizeFailureMessage;
                break;
            case 1605002:
                alertMessage = R.string.portraitUploadImageFormatFailureMessage;
                break;
            default:
                alertMessage = R.string.portraitUploadDefaultFailureMessage;
        }
        Toast.makeText(task.activity, alertMessage, Toast.LENGTH_SHORT).show();
    }
}
