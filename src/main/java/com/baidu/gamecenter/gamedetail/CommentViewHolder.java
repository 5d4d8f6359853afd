/*
 * Holds the text and image views of one comment row so binding need not look them up again.
 */
package com.baidu.gamecenter.gamedetail;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder {

    TextView contentView;
    TextView replyView;
    TextView dateView;
    ImageView avatarView;
    TextView nameView;
    ImageView levelIconView;

}
