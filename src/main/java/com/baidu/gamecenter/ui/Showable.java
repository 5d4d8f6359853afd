package com.baidu.gamecenter.ui;

/**
 * Defines a Showable object can be shown or hidden. 
 *
 */
public interface Showable {
	/**
	 * Shows the object
	 */
	public void onShow();
	
	/**
	 * Hides the object
	 */
	public void onHide();
}
