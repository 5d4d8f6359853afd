/*
 * Captures the view's laid-out width as the animation target after its first global layout, then
 * unregisters itself so this runs only once.
 */
package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class IOWithAnimImageViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IOWithAnimImageView view;
    
    IOWithAnimImageViewLayoutListener(IOWithAnimImageView imageViewObj) {
        view = imageViewObj;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.targetWidth = params.width;
        
        // Removal goes through the saved layoutListener field, using the newer method from API 16
        // on and the deprecated one before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(view.layoutListener);
        } else {
            @SuppressWarnings("deprecation")
            ViewTreeObserver.OnGlobalLayoutListener listener = view.layoutListener;
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        
        // A view that is not visible is set to zero width while targetWidth keeps the measured
        // width, so the animator can grow it back to that size.
        if (view.getVisibility() != View.VISIBLE) {
            params.width = 0;
            view.setLayoutParams(params);
        }
    }
}
