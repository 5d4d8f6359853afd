/*
 * Receives the result of a comment submission request and updates the comment control. Both
 * outcomes clear the submitting flag and log a statistic keyed by the comment's docId. A request
 * failure or a nonzero errNo shows a toast, while errNo 0 builds a CommentItem, stores it as the
 * user's own comment, notifies the activity and collapses the editor. The success path ends by
 * refreshing state and the submit button.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentSubmitCallback implements RequestListener {
	final CommentControlBtn host;

	CommentSubmitCallback(CommentControlBtn b) {
		host = b;
	}

	@Override
	public void onFailure(BaseRequest request, int error) {
		// The flag is cleared first so that updateSubmitButton below sees the request as finished.
		host.submitting = false;
		StatisticProcessor.addEventValue(host.activity,
				"011210",
				host.commentData.docId);
		Toast.makeText(host.activity,
				host.activity.getString(R.string.COMMEN_SUBMIT_ERROR_MSG),
				Toast.LENGTH_SHORT).show();
		host.updateSubmitButton();
	}

	@Override
	public void onSuccess(BaseRequest request) {
		host.submitting = false;
		StatisticProcessor.addEventValue(host.activity,
				"011208",
				host.commentData.docId);
		// Reaching onSuccess is not acceptance; only errNo 0 counts as a posted comment.
		if (host.commentTask.getResponse().errNo == 0) {
			Toast.makeText(host.activity,
				host.activity.getString(R.string.COMMEN_THANKS_ERROR_MSG),
				Toast.LENGTH_SHORT).show();
			// A copy of the response gets the submitted text from commentData before it becomes
			// the CommentItem for this package.
			CommentResponse newItem = new CommentResponse();
			newItem.copyFrom(host.commentTask.getResponse());
			newItem.content = host.commentData.content;
		    CommentItem comment = GameCommentHelper
			    .createComment(host.activity, newItem,
				host.gameDetail.getPackageid());
			host.gameDetail.selfComment = comment;
			
		    host.activity.onCommentPosted(newItem);
			
			// Collapse runs before the state listener refreshes the comment views.
			host.collapse();
			host.stateListener.onPositionChanged(host.gameDetail.totalCount);
		} else {
			// A blank server message falls back to the generic submit error string.
			String serverMsg = host.commentTask.getResponse().errMsg;
			if (TextUtils.isEmpty(serverMsg)) {
			    serverMsg = host.activity
			        	.getString(R.string.COMMEN_SUBMIT_ERROR_MSG);
			}
			// A nonzero antispamCode adds an extra statistic event before the long toast.
			if (host.commentTask.getResponse().antispamCode != 0) {
				StatisticProcessor.addEventValue(host.activity,
					"011209",
					host.commentData.docId);
			}
			Toast.makeText(host.activity, serverMsg, Toast.LENGTH_LONG).show();
		}
		// Runs for both an accepted and a rejected comment, after the response has been handled.
		host.refreshState();
		host.updateSubmitButton();
	}
}
