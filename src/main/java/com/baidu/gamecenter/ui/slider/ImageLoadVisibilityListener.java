package com.baidu.gamecenter.ui.slider;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * After the parent's onLoadingComplete runs, the image is made visible, but only while no preload is pending.
 */
class ImageLoadVisibilityListener extends SimpleImageLoadingListener {
	
	final SliderAdapter adapter;
	final ImageView imageView;
	
	ImageLoadVisibilityListener(SliderAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		
		if (adapter.ready) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

}
