/*
 * Toggles the app shown on the detail page in or out of the favorites store when its control
 * button is clicked, and ignores rapid repeat clicks. It reads and writes the button's shared
 * fields (appDetail, lastClickTime, activity, moreView). Each successful database change is
 * mirrored into AppManager's in-memory category store and swaps the toolbar icon. Both branches
 * then notify favorite listeners and log a statistic event.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class AppDetailControlClickListener implements View.OnClickListener {

	final AppDetailControlBtn button;

	AppDetailControlClickListener(AppDetailControlBtn btn) {
		button = btn;
	}

	@Override
	public void onClick(View v) {
		if (button.appDetail == null || TextUtils.isEmpty(button.appDetail.getPackageName()))
			return;
		long now = System.currentTimeMillis();
		// Debounce: a click within 500 ms of the last accepted one is dropped, e.g. last 1000 and
		// now 1400 gives 400 < 500. Only accepted clicks move lastClickTime.
		if (now - button.lastClickTime < 500)
			return;
		button.lastClickTime = now;
		// 已收藏且版本不低于当前版本时取消收藏，否则加入收藏
		AppItem item = FavoritesDao.getInstance(button.activity).findByPackageName(button.appDetail.getPackageName());
		// A stored entry whose versionCode is lower than the detail's counts as not favorited, so
		// the else branch saves it again.
		if (item != null && item.versionCode >= button.appDetail.getVersionCode()) {
			AppItem stub = button.appDetail.toMyApp();
			if (FavoritesDao.getInstance(button.activity).deleteByPackageName(stub)) {
				AppManager.getInstance(button.activity).getCategoryStoreForQuery().remove(button.appDetail.getPackageName());
				Toast.makeText(button.activity, R.string.favorite_delete_success, Toast.LENGTH_SHORT).show();
				button.moreView.setImageResource(R.drawable.toolbar_fav_icon);
			} else {
				Toast.makeText(button.activity, R.string.favorite_delete_fail, Toast.LENGTH_SHORT).show();
			}
			// Sent after either outcome, including a failed database call.
			AppManager.getInstance(button.activity).sendFavoriteChanged();
			StatisticProcessor.addEventValue(button.activity, "011142", button.appDetail.getDocid());
		} else {
			AppItem stub = button.appDetail.toMyApp();
			stub.setScore(Math.round(button.appDetail.getScore()));
			if (FavoritesDao.getInstance(button.activity).save(stub) != -1) {
				AppManager.getInstance(button.activity).getCategoryStoreForQuery().put(button.appDetail.getPackageName(), stub);
				Toast.makeText(button.activity, R.string.favorite_add_success, Toast.LENGTH_SHORT).show();
				button.moreView.setImageResource(R.drawable.top_bar_fav_icon_hightlight);
			} else {
				Toast.makeText(button.activity, R.string.favorite_add_fail, Toast.LENGTH_SHORT).show();
			}
			AppManager.getInstance(button.activity).sendFavoriteChanged();
			StatisticProcessor.addEventValue(button.activity, "011124", button.appDetail.getDocid());
		}
	}

}
