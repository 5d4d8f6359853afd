/*
 * Declares a single no-argument hook that implementers run when triggered.
 */
package com.baidu.gamecenter.ui;

public interface Callback {
	public void onTrigger();
}
