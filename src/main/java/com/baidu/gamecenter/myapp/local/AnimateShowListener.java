/*
 * Marks the row's package as loading, hands the row's arrow view to ItemFlipAnimator with angles 0
 * to 90, and logs a statistic event.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class AnimateShowListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final AppItem app;
	final ViewHolder holder;
	final View view;

	AnimateShowListener(MyGamesAdapter host, AppItem app, ViewHolder holder,
			View view) {
		this.host = host;
		this.app = app;
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The next bindView for this package sees the true flag, shows the action container and
		// schedules the timed reset.
		host.loadingStates.put(app.getPackageName(), true);
		ItemFlipAnimator animatorRunnable = new ItemFlipAnimator(host, holder,
				view);
		animatorRunnable.rotateView(view
				.findViewById(R.id.local_games_item_action_arrow), 0.0f, 90.0f,
				app);

		StatisticProcessor.addEvent(host.context, "012544");

	}
}
