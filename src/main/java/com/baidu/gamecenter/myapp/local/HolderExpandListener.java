/*
 * Makes a tap on the row's menu container act as a tap on its menu text, running whatever listener
 * that text carries.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

class HolderExpandListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final ViewHolder holder;

	HolderExpandListener(MyGamesAdapter host, ViewHolder holder) {
		this.host = host;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.menuText.performClick();
	}
}
