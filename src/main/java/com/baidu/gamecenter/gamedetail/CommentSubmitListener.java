/*
 * Handles the outcome of the dialog's comment submit request. Both paths clear dialog.submitting
 * first and call refreshState last, so the dialog's controls follow the new state. A zero errNo
 * closes the dialog with RESULT_OK and a CommentResponse that carries the typed text. Any other
 * result keeps the dialog open and shows the server message or a default failure text. Each
 * outcome logs a statistics event keyed by the game's docId.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentSubmitListener implements RequestListener {
	final GameDetailCommentDialog dialog;

	CommentSubmitListener(GameDetailCommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		dialog.submitting = false;
		StatisticProcessor.addEventValue(dialog,
				"011208", dialog.commentData.docId);
		if (dialog.submitRequest.getResponse().errNo == 0) {
			Toast.makeText(dialog, dialog.getString(R.string.game_comment_queued_toast), Toast.LENGTH_SHORT).show();
			final Intent intent = new Intent();
			final CommentResponse response = new CommentResponse();
			// The copy goes into a new CommentResponse, so setting content below does not touch
			// the request's own response object.
			response.copyFrom(dialog.submitRequest.getResponse());
			response.content = dialog.inputEdit.getText().toString();
			intent.putExtra("comment_response", response);
			dialog.setResult(Activity.RESULT_OK, intent);
			dialog.finish();
		} else {
			String error = dialog.submitRequest.getResponse().errMsg;
			// A null or empty server message falls back to the generic failure string.
			if (TextUtils.isEmpty(error))
				error = dialog.getString(R.string.game_comment_failed_toast);
			// A non-zero antispamCode logs an extra event before the toast. The dialog stays open
			// either way.
			if (dialog.submitRequest.getResponse().antispamCode != 0) {
				StatisticProcessor.addEventValue(dialog, "011209", dialog.commentData.docId);
			}
			Toast.makeText(dialog, error, Toast.LENGTH_LONG).show();
		}
		dialog.refreshState();
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {
		dialog.submitting = false;
		StatisticProcessor.addEventValue(dialog, "011210", dialog.commentData.docId);
		Toast.makeText(dialog,  dialog.getString(R.string.game_comment_failed_toast), Toast.LENGTH_SHORT).show();
		dialog.refreshState();
	}
}
