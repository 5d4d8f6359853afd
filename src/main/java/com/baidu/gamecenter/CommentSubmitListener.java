/*
 * Handles the result of submitting a comment from CommentDialogActivity. Both paths clear the
 * activity's submitting flag, log a statistics event with the draft's statistic value, and end by
 * refreshing the submit button and limit text. A network failure shows a short failure toast. A
 * response with errNo 0 returns the comment to the caller and closes the dialog, while any other
 * errNo shows the server's message in a long toast.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentSubmitListener implements RequestListener {

    final CommentDialogActivity activity;

    CommentSubmitListener(CommentDialogActivity commentdialogactivity) {
        super();
        activity = commentdialogactivity;
    }

    @Override
    public void onFailure(BaseRequest baserequest, int i) {
        activity.submitting = false;
        StatisticProcessor.addEventValue(activity, "011210", activity.draft.statisticValue);
        Toast.makeText(activity, activity.getString(R.string.detail_submit_fail_msg), 0).show();
        activity.refreshSubmitAndLimitText();
    }

    @Override
    public void onSuccess(BaseRequest baserequest) {
        activity.submitting = false;
        StatisticProcessor.addEventValue(activity, "011208", activity.draft.statisticValue);
        if (activity.submitTask.getResponse().errNo == 0) {
            Toast.makeText(activity, activity.getString(R.string.detail_submit_comment_success), 0).show();
            Intent intent = new Intent();
            CommentResponse commentresponse = new CommentResponse();
            // A fresh CommentResponse is filled from the server reply and given the typed text. It
            // is then returned with RESULT_OK (-1) under the "comment_response" extra.
            commentresponse.copyFrom(activity.submitTask.getResponse());
            commentresponse.content = activity.contentEdit.getText().toString();
            intent.putExtra("comment_response", commentresponse);
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            String s = activity.submitTask.getResponse().errMsg;
            if (TextUtils.isEmpty(s)) {
                s = activity.getString(R.string.detail_submit_fail_msg);
            }
            // A nonzero antispamCode logs an extra event on top of the error toast.
            if (activity.submitTask.getResponse().antispamCode != 0) {
                StatisticProcessor.addEventValue(activity, "011209", activity.draft.statisticValue);
            }
            Toast.makeText(activity, s, 1).show();
        }
        activity.refreshSubmitAndLimitText();
    }
}
