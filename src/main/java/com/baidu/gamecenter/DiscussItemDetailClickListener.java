/*
 * Starts DiscussItemDetailActivity for the tapped discussion item and records a statistic event.
 * The intent carries the view's tag as item id, the short name with the discuss title suffix, and
 * the game's from-param.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class DiscussItemDetailClickListener implements View.OnClickListener {
	
	final AppContentFragmentAppInfo fragment;
	
	DiscussItemDetailClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, DiscussItemDetailActivity.class);
		// Needs a tag on the clicked view and a non-null gameDetail; if either is missing, a
		// NullPointerException is thrown.
		intent.putExtra("item_id", view.getTag()
				.toString());
		intent.putExtra("item_title",
				fragment.gameDetail.getSname()
						+ fragment.getString(R.string.discuss_title));
		intent.putExtra("bundle_key_from_param", fragment.gameDetail
				.getFromParam());
		intent.setPackage(fragment.activity.getPackageName());
		fragment.startActivity(intent);
		StatisticProcessor.addEvent(fragment.activity, "0111001");
	}
	
}
