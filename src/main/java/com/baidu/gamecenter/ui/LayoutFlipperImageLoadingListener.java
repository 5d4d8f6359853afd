/*
 * Connects image loading for one AppInfo to the LayoutFlipper: on success the bitmap is shown for
 * that item, and each outcome, whether success, failure or cancel, schedules the next flip so the
 * rotation continues.
 */
package com.baidu.gamecenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;

class LayoutFlipperImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final LayoutFlipper flipper;
    final AppInfo holder;
    
    LayoutFlipperImageLoadingListener(LayoutFlipper flipperObj, AppInfo infoHolder) {
        flipper = flipperObj;
        holder = infoHolder;
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        flipper.scheduleFlip();
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The super call runs first, so the base listener's handling comes before the flipper is
        // updated.
        super.onLoadingComplete(imageUri, view, loadedImage);
        flipper.showItem(holder, loadedImage);
        flipper.scheduleFlip();
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        flipper.scheduleFlip();
    }
}
