/*
 * Caches one list row's child views, so ReceiveFileAdapter looks each up once when inflating and
 * rebinds recycled rows through the tag.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.RotateProgress;

class ViewHolder {
	ImageView icon;
	TextView title;
	View container;
	RotateProgress progressSpinner;
	TextView actionText;
	ColorfulProgressBar progressBar;
	TextView sizeText;
	TextView statusText;
}
