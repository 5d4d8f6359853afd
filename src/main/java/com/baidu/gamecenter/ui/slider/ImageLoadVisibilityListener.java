package com.baidu.gamecenter.ui.slider;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.b.a.k;

/**
 * After the parent's a runs, the image is made visible, but only while no preload is pending.
 */
class ImageLoadVisibilityListener extends k {
	
	final SliderAdapter adapter;
	final ImageView imageView;
	
	ImageLoadVisibilityListener(SliderAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		
		if (adapter.ready) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

}
