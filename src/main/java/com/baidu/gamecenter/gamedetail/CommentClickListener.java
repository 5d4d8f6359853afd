/*
 * Click handler that opens the comment control's score dialog only when a network connection
 * exists. Without one it shows a short no-network toast and opens nothing.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.NetworkUtils;

class CommentClickListener implements View.OnClickListener {
	final CommentControlBtn host;

	CommentClickListener(CommentControlBtn b) {
		host = b;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkConnected(host.getContext())) {
			host.showScoreDialog();
		} else {
			Toast.makeText(
					host.getContext(),
					host.getContext().getResources()
							.getString(R.string.COMMON_NO_NETWORK),
					Toast.LENGTH_SHORT).show();
		}
	}
}
