/*
 * Opens the discussion detail screen for a tapped item and then logs a statistic event. The item
 * id comes from the view's tag, and the title is the game's short name followed by the discuss
 * title string.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class DiscussItemClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	DiscussItemClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, DiscussItemDetailActivity.class);
		// The clicked view must carry a tag, or toString throws a NullPointerException.
		intent.putExtra("item_id", view.getTag()
				.toString());
		intent.putExtra("item_title",
				fragment.gameDetail.getSname()
						+ fragment.getString(R.string.discuss_title));
		intent.putExtra("bundle_key_from_param", fragment.gameDetail.getFromParam());
		// Setting the package keeps the intent within this app.
		intent.setPackage(fragment.activity.getPackageName());
		fragment.startActivity(intent);
		StatisticProcessor.addEvent(fragment.activity, "0111001");
	}
	
}
