package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DisableTextView extends TextView {
	private boolean disabled = false;

	public DisableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;

		if (this.disabled) {
			setBackgroundResource(2130837814);
		} else {
			setBackgroundDrawable(null);
		}

		invalidate();
	}

	/**
	 * Layout requests are swallowed, so changes to text or size never trigger a relayout.
	 * setDisabled only invalidates.
	 */
	@Override
	public void requestLayout() {
	}
}
