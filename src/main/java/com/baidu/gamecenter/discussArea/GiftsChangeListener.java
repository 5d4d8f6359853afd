package com.baidu.gamecenter.discussArea;

import java.util.ArrayList;

import com.baidu.gamecenter.ui.LoadState;

/**
 * Takes the synced gift list into ActivityMyGifts: the screen's list becomes the user's stored
 * gifts, the loading state ends and the list is redrawn.
 */
class GiftsChangeListener implements GiftListCallback {
    final ActivityMyGifts activity;

    GiftsChangeListener(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(ArrayList<GiftInfo> items) {
        activity.dataLoaded = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.gifts = activity.giftHelper.getGiftsForCurrentUser();
                activity.loadmoreListView.getLoadingView().setState(LoadState.IDLE);
                activity.showGifts();
            }
        });
    }

    @Override
    public void onDone() {
        onListLoaded(null);
    }
}
