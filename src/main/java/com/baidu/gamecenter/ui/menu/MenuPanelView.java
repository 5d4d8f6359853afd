/*
 * Content-view contract for a menu panel: item invocation, expansion, window animations.
 */
package com.baidu.gamecenter.ui.menu;

public interface MenuPanelView {

	void onItemInvoked(MenuBuilder menu, int index);
	
	void setExpanded(boolean isExpanded);
	
	int getWindowAnimations();
}
