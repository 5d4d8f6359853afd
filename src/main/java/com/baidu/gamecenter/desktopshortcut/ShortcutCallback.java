/*
 * Callback with a single refresh hook; ShortcutCallbackImpl answers it by posting an update of the
 * scraped item.
 */
package com.baidu.gamecenter.desktopshortcut;

public interface ShortcutCallback {
	public void refresh();
}
