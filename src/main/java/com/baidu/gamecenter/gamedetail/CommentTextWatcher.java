/*
 * Tracks the comment input box. After each edit it recomputes how many of the 256 allowed
 * characters are left and refreshes the dialog. It also logs one statistics event the first time
 * the text becomes non-empty.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentTextWatcher implements TextWatcher {
	final GameDetailCommentDialog dialog;

	CommentTextWatcher(GameDetailCommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// sFlag is static, so no watcher logs the event again while the flag stays true.
		if (!GameDetailCommentDialog.sFlag && 
				s.length() > 0) {
			StatisticProcessor.addEventValue(dialog.getApplicationContext(), 
					"011205", dialog.commentData.docId);
			GameDetailCommentDialog.sFlag = true;
		}
		// For example, 200 characters leave 56. Text longer than 256 gives a negative value.
		dialog.wordsLeft = 256 - s.length();
		dialog.refreshState();
	}
}
