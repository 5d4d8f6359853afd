package com.baidu.gamecenter.ui.slider;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.data.Banner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Counts callbacks for one preload batch: cancelled, complete and failed each count once, started never. When the count
 * reaches the list size, the adapter becomes ready and one refresh is posted.
 */
class ImageLoadCounter implements ImageLoadingListener {
	
	int loadedCount;
	int totalCount;
	
	final SliderAdapter adapter;
	final List<Banner> entries;

	ImageLoadCounter(SliderAdapter adapter, List<Banner> entries) {
		this.adapter = adapter;
		this.entries = entries;
		
		this.loadedCount = 0;
		this.totalCount = entries.size();
		
		
	}
	
	/**
	 * Synchronized so that concurrent callbacks cannot lose an increment.
	 */
	private synchronized void onImageLoaded() {
		loadedCount++;
		
		if (loadedCount == totalCount) {
			adapter.ready = true;
			adapter.handler.post(new AdapterRefreshTask(this));
		}
	}

	@Override
	public void onLoadingCancelled(String imgUrl, View imgView) {
		onImageLoaded();
	}

	@Override
	public void onLoadingComplete(String imgUrl, View imgView, Bitmap bitmap) {
		onImageLoaded();
	}

	@Override
	public void onLoadingFailed(String imgUrl, View imgView,
			FailReason failReason) {
		onImageLoaded();
	}

	@Override
	public void onLoadingStarted(String imgUrl, View imgView) {}

}
