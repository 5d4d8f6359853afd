/*
 * Opens the gift detail screen for one gift when its view is clicked, passing the gift id and a
 * fixed source tag as intent extras.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.ActivityGiftDetail;

// 点击礼包进入礼包详情界面
class GiftDetailClickListener implements View.OnClickListener {

	final ScrapeCardView host;

	final GiftInfo item;

	GiftDetailClickListener(ScrapeCardView host, GiftInfo item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The activity is started from the clicked view's own context; the host field is kept but
		// this method never reads it.
		Intent intent = new Intent(v.getContext(), ActivityGiftDetail.class);
		intent.putExtra("item_id", item.getGiftId());
		intent.putExtra("bundle_key_from_param", "scrachapps");
		v.getContext().startActivity(intent);
	}
}
