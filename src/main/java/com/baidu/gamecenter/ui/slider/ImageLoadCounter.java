package com.baidu.gamecenter.ui.slider;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.data.Banner;
import com.nostra13.universalimageloader.b.a.a_2;
import com.nostra13.universalimageloader.b.a.d;

import java.util.List;

/**
 * Counts callbacks for one preload batch: each a overload counts once, b never. When the count
 * reaches the list size, the adapter becomes ready and one refresh is posted.
 */
class ImageLoadCounter implements d {
	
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
	public void a(String imgUrl, View imgView) {
		onImageLoaded();
	}

	@Override
	public void a(String imgUrl, View imgView, Bitmap bitmap) {
		onImageLoaded();
	}

	@Override
	public void a(String imgUrl, View imgView,
			a_2 failReason) {
		onImageLoaded();
	}

	@Override
	public void b(String imgUrl, View imgView) {}

}
