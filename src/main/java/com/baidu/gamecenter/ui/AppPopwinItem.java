/*
 * A popup menu row whose setters find the icon and label children by id on each call, so they work
 * only once those children are inflated.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class AppPopwinItem extends LinearLayout {

	public AppPopwinItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(Drawable drawable) {
		ImageView iconImageView = (ImageView) findViewById(R.id.popmenu_icon);
		iconImageView.setImageDrawable(drawable);
	}

	public void setLabel(String label) {
		TextView labelTextView = (TextView) findViewById(R.id.popmenu_label);
		labelTextView.setText(label);
	}

}
