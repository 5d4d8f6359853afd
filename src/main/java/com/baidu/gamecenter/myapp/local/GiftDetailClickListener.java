/*
 * Opens the gift detail screen for a row whose package has an entry in the adapter's giftIds map.
 * It passes the gift id and the package name as intent extras.
 */
package com.baidu.gamecenter.myapp.local;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.ActivityGiftDetail;
import com.baidu.gamecenter.myapp.AppItem;

class GiftDetailClickListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final AppItem app;

	GiftDetailClickListener(MyGamesAdapter host, AppItem app) {
		this.host = host;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), ActivityGiftDetail.class);
		// bindView attaches this listener only when giftIds holds the package, so this lookup
		// expects a GiftInfo under it.
		intent.putExtra("item_id",
				((GiftInfo) host.giftIds.get(app.getPackageName())).getGiftId());
		intent.putExtra("bundle_key_from_param", app.packageName);
		v.getContext().startActivity(intent);
	}
}
