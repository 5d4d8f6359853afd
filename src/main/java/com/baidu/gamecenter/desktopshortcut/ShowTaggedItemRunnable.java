/*
 * Hides the rubble layer, shows the next button and records what was scraped. It reads the card
 * image's tag to choose the type and id: 1 with the app's id, 2 with the gift id, and 3 for a
 * placeholder.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;

class ShowTaggedItemRunnable implements Runnable {
	final ShortcutCallbackImpl owner;

	ShowTaggedItemRunnable(ShortcutCallbackImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.host.rubbleView.setVisibility(View.GONE);
		owner.host.nextButton.setVisibility(View.VISIBLE);
		// Both values stay -1 when the tag is none of the three kinds, including null; a
		// placeholder sets only the type, so its id stays -1.
		long scrapeDataId = -1;
		int scrapeDataType = -1;
		Object tag = owner.host.cardImage.getTag();
		if (tag instanceof RubbleAppInfo) {
			// 刮出的是应用
			RubbleAppInfo item = (RubbleAppInfo) tag;
			scrapeDataType = 1;
			scrapeDataId = item.getId();
		} else if (tag instanceof GiftInfo) {
			// 刮出的是礼包
			GiftInfo item = (GiftInfo) tag;
			scrapeDataType = 2;
			scrapeDataId = item.getGiftId();
		} else if (tag instanceof PlaceholderTag) {
			// 刮出的是占位标签
			scrapeDataType = 3;
		}

		owner.host.recordScrape(scrapeDataId, scrapeDataType);
	}
}
