/*
 * On each tap, logs a statistics event and shows the next level tip. The tip comes from
 * GameCommentHelper's shared counter, which advances with every tap until it stays on the last
 * tip.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class TipClickListener implements View.OnClickListener {
	final Context context;

	TipClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		StatisticProcessor.addEvent(context, "011166");
		Toast.makeText(context, GameCommentHelper.nextTip(context), Toast.LENGTH_SHORT).show();
	}
}
