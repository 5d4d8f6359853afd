/*
 * Callback the slider adapter invokes after each notifyDataSetChanged.
 */
package com.baidu.gamecenter.ui.slider;

public interface SliderDataObserver {
	
	void onDataChanged();
}
