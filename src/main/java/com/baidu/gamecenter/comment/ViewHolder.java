/*
 * Cached row views, filled by CommentUtils.createViewHolder and read back from the view tag in
 * bindView.
 */
package com.baidu.gamecenter.comment;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	ImageView avatar;
	TextView userName;
	TextView time;
	TextView content;
	TextView likeCount;
	ImageView likeIcon;
}
