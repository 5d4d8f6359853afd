/*
 * Observer that rebuilds the slider's indicator dots whenever its adapter's data changes.
 */
package com.baidu.gamecenter.ui.slider;

class IndicatorUpdater implements SliderDataObserver {
	
	final SliderView slider;
	
	IndicatorUpdater(SliderView slider) {
		this.slider = slider;
	}

	@Override
	public void onDataChanged() {
		slider.updateIndicators();
	}

}
