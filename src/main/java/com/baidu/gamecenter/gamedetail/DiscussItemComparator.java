/*
 * Orders DiscussInfo items by their server test timestamp, from earliest to latest.
 */
package com.baidu.gamecenter.gamedetail;

import java.util.Comparator;

import com.baidu.gamecenter.discussArea.DiscussInfo;

class DiscussItemComparator implements Comparator {
	final GameDetailFragmentAssit assist;

	DiscussItemComparator(GameDetailFragmentAssit assist) {
		this.assist = assist;
	}

	public int compareItems(DiscussInfo first, DiscussInfo second) {
		// An item without server test data counts as equal to any other item.
		if ((first.getServerTest() == null) || (second.getServerTest() == null))
			return 0;

		// Items are sorted ascending by server test time.
		if (first.getServerTest().timestamp < second.getServerTest().timestamp)
			return -1;
		if (first.getServerTest().timestamp > second.getServerTest().timestamp) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object first, Object second) {
		// Elements that are not DiscussInfo throw ClassCastException here.
		return compareItems((DiscussInfo) first, (DiscussInfo) second);
	}
}
