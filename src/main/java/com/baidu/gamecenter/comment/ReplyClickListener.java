/*
 * Click handler on a comment's like count that sends a like request for that comment and records a
 * statistics event.
 */
package com.baidu.gamecenter.comment;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.request.CommentUpRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;

final class ReplyClickListener implements View.OnClickListener {
	final CommentItem item;
	final CommentData header;
	final Context context;
	/**
	 * Kept with item and header so ReplyCallback can rebind this row after a successful like.
	 */
	final View convertView;

	ReplyClickListener(CommentItem item, CommentData header, Context context, View convertView) {
		this.item = item;
		this.header = header;
		this.context = context;
		this.convertView = convertView;
	}

	@Override
	public void onClick(View v) {
		// The request carries only the comment's id (its reply id) and the header's group id.
		CommentData cd = new CommentData();
		cd.commentId = String.valueOf(item.replyId);
		cd.groupId = header.groupId;
		CommentUpRequestor requestor = new CommentUpRequestor(context, cd);
		requestor.start(new ReplyCallback(this));

		// Logged on each click, whether or not the request later succeeds.
		StatisticProcessor.addEvent(context, "011146");
	}
	
}
