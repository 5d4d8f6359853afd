/*
 * Input filter that returns empty text when the inserted source equals "\n", so a typed newline is
 * discarded. Any other source passes through as is.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.InputFilter;
import android.text.Spanned;

class CommentInputFilter implements InputFilter {
	final CommentControlBtn host;

	CommentInputFilter(CommentControlBtn b) {
		host = b;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return source != null && source.equals("\n") ? "" : source;
	}
}
