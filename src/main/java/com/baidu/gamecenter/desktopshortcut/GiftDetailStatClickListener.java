/*
 * Same gift detail launch as the plain gift click listener, with the same item_id and source
 * extras, followed by a statistics event logged through the host view's context.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.ActivityGiftDetail;
import com.baidu.gamecenter.statistic.StatisticProcessor;

// 点击礼包进入礼包详情界面，并记录统计事件
class GiftDetailStatClickListener implements View.OnClickListener {

	final ScrapeCardView host;

	final GiftInfo item;

	GiftDetailStatClickListener(ScrapeCardView host, GiftInfo item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), ActivityGiftDetail.class);
		intent.putExtra("item_id", item.getGiftId());
		intent.putExtra("bundle_key_from_param", "scrachapps");
		v.getContext().startActivity(intent);

		// The event is recorded only after startActivity returns, so if the launch throws, no
		// event is logged.
		StatisticProcessor.addEvent(host.context, "012219");
	}
}
