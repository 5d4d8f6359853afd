/*
 * Click listener that does nothing; setting it makes the view clickable, so the view takes its own
 * taps.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final GameDetailPopup owner;

	NoOpClickListener(GameDetailPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}
}
