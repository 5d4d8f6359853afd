package com.baidu.gamecenter.ui;

import android.view.View;

/**
 * Forwards every card click to the widget's handleClick.
 */
class SliderCardClickListener implements View.OnClickListener {

	final SliderCardWidget widget;

	SliderCardClickListener(SliderCardWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		widget.handleClick(v);
	}

}
