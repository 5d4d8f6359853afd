/*
 * Handles the result of a like request started by ReplyClickListener and reports the outcome in a
 * toast.
 */
package com.baidu.gamecenter.comment;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.CommentUpRequestor;
import com.baidu.gamecenter.request.RequestListener;

class ReplyCallback implements RequestListener {
	final ReplyClickListener listener;

	ReplyCallback(ReplyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		// The cast holds because ReplyClickListener passes this callback only to a
		// CommentUpRequestor.
		CommentResponse response = ((CommentUpRequestor) request).getResponse();
		if (response.errNo == 0) {
			Toast.makeText(listener.context, listener.context.getString(R.string.comment_zan_success), Toast.LENGTH_SHORT).show();
			// The count is raised locally instead of being fetched again, and replied makes the
			// rebind show the filled thumb without a click handler.
			listener.item.likeTotal = listener.item.likeTotal + 1;
			listener.item.replied = true;
            CommentUtils.bindView(listener.context, listener.convertView, listener.item, listener.header, true);
		} else {
            CharSequence errMsg = response.errMsg;
            // An empty server message falls back to the generic request-error text.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = listener.context.getString(R.string.comment_zan_request_error);
            }
			Toast.makeText(listener.context, errMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(BaseRequest request, int errorType) {
		Toast.makeText(listener.context, listener.context.getString(R.string.comment_zan_request_error), Toast.LENGTH_SHORT).show();
	}
}
