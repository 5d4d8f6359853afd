/*
 * Handles a tap on a comment's support button. It sends a support request for the comment's id
 * within the game's group, then shows a toast whose text differs when the tapped comment was
 * written by the user in commentData. Finally it updates the row locally through
 * GameCommentHelper.onCommentPosted, which raises the like count, marks the comment owned and
 * rebinds the row.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.request.CommentUpRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;

final class CommentSupportClickListener implements View.OnClickListener {
	final CommentItem comment;
	final CommentData commentData;
	final Context context;
	final View itemView;

	CommentSupportClickListener(CommentItem comment, CommentData commentData, Context context, View itemView) {
		this.comment = comment;
		this.commentData = commentData;
		this.context = context;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// The request carries only the comment's id and the game's group id.
		CommentData data = new CommentData();
		data.commentId = String.valueOf(comment.id);
		data.groupId = commentData.groupId;
		CommentUpRequestor requestor = new CommentUpRequestor(context, data);
		// No listener is passed, so the local count and toast below do not wait for the request
		// and happen whatever its outcome.
		requestor.start(null);

		// comment.userId is turned into a string so it can be compared with the string userId. A
		// null on either side makes the ids unequal.
		if (TextUtils.equals(commentData.userId, String.valueOf(comment.userId))) {
			Toast.makeText(context, context.getString(R.string.game_comment_added_cast_toast), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.game_comment_added_toast), Toast.LENGTH_SHORT).show();
		}
		GameCommentHelper.onCommentPosted(context, itemView, commentData, comment);
		StatisticProcessor.addEvent(context, "011146");
	}
}
