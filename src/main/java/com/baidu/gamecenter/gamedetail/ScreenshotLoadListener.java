/*
 * Reacts to a screenshot finishing loading in the detail header. It hides the page's loading
 * indicator and sets the title bar and page dots to the game_detail_title_grad and
 * game_detail_icon_panel backgrounds. Load failures are ignored.
 */
package com.baidu.gamecenter.gamedetail;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamecenter.R;

class ScreenshotLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ScreenshotPagerAdapter adapter;
    final View itemView;
    
    ScreenshotLoadListener(ScreenshotPagerAdapter listener, View view) {
        adapter = listener;
        itemView = view;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // itemView is the loading indicator passed in by ScreenshotPagerAdapter, not the image
        // view that loaded.
        itemView.setVisibility(View.GONE);
        adapter.activity.findViewById(R.id.title_bar_panel).setBackgroundResource(
                R.drawable.game_detail_title_grad);
        adapter.activity.pageDots.setBackgroundResource(R.drawable.game_detail_icon_panel);
        // With a single page shown, thumbUrls is replaced by the full screenshots list and the
        // page dots are rebuilt.
        if (adapter.getCount() == 1) {
            adapter.activity.thumbUrls = adapter.activity.gameInfo.screenshots;
            adapter.activity.refreshPageDots();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
