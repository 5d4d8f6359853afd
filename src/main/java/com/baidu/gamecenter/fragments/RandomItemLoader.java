/*
 * Background task started once per FilteredAppListFragment page request. It does nothing when
 * there is no adapter or the adapter reports a gift already shown today. It copies the adapter's
 * shown-gift dates into the current request, loads gifts from GameListModel and picks one at
 * random. The chosen gift's package id becomes the request's pid and an extra on the gift view
 * builder. Any exception ends the task without effect beyond changes already made.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.myapp.GameListModel;

import java.util.HashMap;
import java.util.Random;

class RandomItemLoader  implements Runnable {
    final FilteredAppListFragment owner;

    RandomItemLoader(FilteredAppListFragment paramFilteredAppListFragment) {
        this.owner = paramFilteredAppListFragment;
    }

    @Override
    public void run() {
        if ((owner.filterAdapter == null) || (owner.filterAdapter.hasShownGiftToday()))
            return;
        try {
            // The request may still be null if no page has been requested, so each write to it is
            // guarded.
            if (owner.request != null)
                owner.request.setGids(owner.filterAdapter.getShownGiftDates());
            GameListModel localGameListModel = new GameListModel(owner.context);
            HashMap localHashMap = localGameListModel.getGifts();
            if ((localHashMap != null) && (localHashMap.size() > 0)) {
                // Pick one gift at random and pass its package id along.
                GiftInfo[] arrayOfGiftInfo = new GiftInfo[localHashMap.size()];
                localHashMap.values().toArray(arrayOfGiftInfo);
                // nextInt(length) gives an index from 0 to size-1, so every gift in the map can be
                // chosen.
                GiftInfo localGiftInfo = arrayOfGiftInfo[new Random().nextInt(arrayOfGiftInfo.length)];
                String str = localGiftInfo.getAppInfo().getPackageid();
                if (owner.request != null) {
                    owner.request.setPid(str);
                    owner.filterAdapter.getGiftViewBuilder().putExtra(R.id.text, str);
                }
            }
        } catch (Exception localException) {
        }
    }
}
