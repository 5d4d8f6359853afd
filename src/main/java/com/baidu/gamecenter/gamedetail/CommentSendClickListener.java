/*
 * Send button handler for the comment control. With a network connection it calls submit; without
 * one it hides the soft keyboard of the input field and shows a no-network toast.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.NetworkUtils;

class CommentSendClickListener implements View.OnClickListener {
	final CommentControlBtn host;

	CommentSendClickListener(CommentControlBtn b) {
		host = b;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkConnected(host.getContext())) {
			host.submit();
		} else {
			InputMethodManager inputMgr = (InputMethodManager) host.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding uses the editor's window token, so inputEdit must be attached to a window for
			// the keyboard to close.
			inputMgr.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), 0);
			Toast.makeText(
					host.getContext(),
					host.getContext().getResources()
							.getString(R.string.COMMON_NO_NETWORK),
					Toast.LENGTH_SHORT).show();
		}
	}
}
