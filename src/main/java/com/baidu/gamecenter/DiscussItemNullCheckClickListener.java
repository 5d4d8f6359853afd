/*
 * Launches the same discussion-detail screen as the other item listeners, but a click made before
 * gameDetail is set does nothing.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class DiscussItemNullCheckClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	DiscussItemNullCheckClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Without game details the click is dropped silently and no event is logged.
		if (fragment.gameDetail != null) {
			Intent intent = new Intent(fragment.activity, DiscussItemDetailActivity.class);
			// The view's tag must still be non-null, since only gameDetail is checked.
			intent.putExtra("item_id", view.getTag()
					.toString());
			intent.putExtra("item_title",
					fragment.gameDetail.getSname()
							+ fragment.getString(R.string.discuss_title));
			intent.putExtra("bundle_key_from_param",
					fragment.gameDetail.getFromParam());
			intent.setPackage(fragment.activity.getPackageName());
			fragment.startActivity(intent);
			StatisticProcessor.addEvent(fragment.activity, "0111001");
		}
	}
	
}
