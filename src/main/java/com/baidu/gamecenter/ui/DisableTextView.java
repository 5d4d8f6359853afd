/*
 * A TextView that shows a disabled background when marked disabled and never requests relayout.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.baidu.gamecenter.R;

public class DisableTextView extends TextView {
	private boolean disabled = false;

	public DisableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;

		if (this.disabled) {
			setBackgroundResource(R.drawable.text_disabled_bg);
		} else {
			setBackgroundDrawable(null);
		}

		invalidate();
	}

	@Override
	public void requestLayout() {
	}
}
