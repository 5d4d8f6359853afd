/*
 * Marker type for a card image tag; ShowTaggedItemRunnable records it as scrape type 3 with id -1.
 */
package com.baidu.gamecenter.desktopshortcut;

class PlaceholderTag {

	final ScrapeCardView host;

	PlaceholderTag(ScrapeCardView host) {
		this.host = host;
	}
}
