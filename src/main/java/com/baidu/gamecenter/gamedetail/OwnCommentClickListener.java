/*
 * Shows a toast when the support button of a comment that is already supported is tapped.
 * GameCommentHelper attaches it to rows whose comment is marked owned.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;

final class OwnCommentClickListener implements View.OnClickListener {
	final Context context;

	OwnCommentClickListener(Context context) {
		this.context = context; 
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(context, context.getResources().getString(R.string.game_comment_own_toast), Toast.LENGTH_SHORT).show();
	}
}
