/*
 * Watches the comment editor. After each edit it saves the draft, logs a one-time typing event,
 * and refreshes the remaining character count and the submit button.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentDraftTextWatcher implements TextWatcher {
	final CommentControlBtn host;

	CommentDraftTextWatcher(CommentControlBtn b) {
		host = b;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		host.saveDraft(s.toString());
		// sFlag is static, so it is shared by every CommentControlBtn. The typing event is logged
		// only while the flag is false, and only for a non-empty draft with commentData present.
		if (!CommentControlBtn.sFlag && host.draftText.length() > 0
				&& host.commentData != null) {
			StatisticProcessor.addEventValue(host.activity,
					"011205",
					host.commentData.docId);
			CommentControlBtn.sFlag = true;
		}
		// The count is taken against a 256-character limit; for example, a 10-character draft
		// leaves 246.
		host.wordsLeft = 256 - host.draftText.length();
		host.updateSubmitButton();
	}
}
