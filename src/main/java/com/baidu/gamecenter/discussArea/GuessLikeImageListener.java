/*
 * Image-loading listener that GuessLikeItemView creates for each icon load; it keeps a reference
 * to the adapter that created it.
 */
package com.baidu.gamecenter.discussArea;

import android.graphics.Bitmap;
import android.view.View;

    class GuessLikeImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        final GuessLikeItemView owner;

        GuessLikeImageListener(GuessLikeItemView guessLikeItemView) {
            super();
            owner = guessLikeItemView;
        }

        @Override
	    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
	    }
	}
