package com.baidu.gamecenter.ui;

import android.view.View;

/**
 * Forwards every card click to the widget's onCardClick.
 */
class SliderCardClickListener implements View.OnClickListener {

	final SliderCardWidget widget;

	SliderCardClickListener(SliderCardWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		widget.onCardClick(v);
	}

}
