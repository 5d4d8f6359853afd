/*
 * Touch handler that expands the comment control when a finger lifts, or shows a no-network toast
 * when offline.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.NetworkUtils;

class CommentTouchListener implements View.OnTouchListener {
	final CommentControlBtn host;

	CommentTouchListener(CommentControlBtn b) {
		host = b;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (NetworkUtils.isNetworkConnected(host.getContext())) {
				host.expand();
			} else {
				Toast.makeText(
						host.getContext(),
						host.getContext().getResources()
								.getString(R.string.COMMON_NO_NETWORK),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false leaves every event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
