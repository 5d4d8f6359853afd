/*
 * Caches one sender row's icon and name views for recycled rows.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.widget.ImageView;
import android.widget.TextView;

class FileItemViewHolder {
	ImageView iconView;
	TextView nameView;
}
