package com.baidu.gamecenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;

/**
 * Every callback calls super first and then schedules the next flip, so flipping continues
 * whatever the load outcome.
 */
class LayoutFlipperImageLoadingListener extends com.nostra13.universalimageloader.b.a.k {
    final LayoutFlipper flipper;
    final AppInfo holder;
    
    LayoutFlipperImageLoadingListener(LayoutFlipper flipperObj, AppInfo infoHolder) {
        flipper = flipperObj;
        holder = infoHolder;
    }
    
    @Override
    public void a(String imageUri, View view) {
        super.a(imageUri, view);
        flipper.scheduleFlip();
    }
    
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        // Only this overload shows the item, using the delivered bitmap.
        flipper.showItem(holder, loadedImage);
        flipper.scheduleFlip();
    }
    
    @Override
    public void a(String imageUri, View view, com.nostra13.universalimageloader.b.a.a_2 failReason) {
        super.a(imageUri, view, failReason);
        flipper.scheduleFlip();
    }
}
