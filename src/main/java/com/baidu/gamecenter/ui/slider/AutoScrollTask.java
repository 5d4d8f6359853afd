/*
 * Advances the slider's pager by one page, then reposts itself on the slider's handler after three
 * seconds. The chain stops once pager or handler is null, as after a detach.
 */
package com.baidu.gamecenter.ui.slider;

class AutoScrollTask implements Runnable {
	
	final SliderView slider;
	
	AutoScrollTask(SliderView slider) {
		this.slider = slider;
	}

	@Override
	public void run() {
		if (slider.pager != null) {
            int currentItem = slider.pager.getCurrentItem();
            slider.pager.setCurrentItem(currentItem + 1);

            if (slider.handler != null) {
                slider.handler.postDelayed(slider.autoScrollTask, 3 * 1000);
            }
        }
	}

}
