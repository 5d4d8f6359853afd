/*
 * Posted to the adapter's handler when a preload batch finishes. It swaps in the preloaded banners
 * and refreshes the pager and its observers.
 */
package com.baidu.gamecenter.ui.slider;

class AdapterRefreshTask implements Runnable {
	
	final ImageLoadCounter counter;
	
	AdapterRefreshTask(ImageLoadCounter counter) {
		this.counter = counter;
	}
	
	@Override
	public void run() {
		// refresh UI
		counter.adapter.items = counter.entries;
		counter.adapter.notifyDataSetChanged();
	}

}
