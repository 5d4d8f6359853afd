package com.baidu.gamecenter.myapp;

import java.util.Observable;
import java.util.Observer;

/**
 * Moves pack data updates onto the UI thread.
 */
class LocalGamesObserver implements Observer {
    final MyLocalGamesFragment fragment;

    LocalGamesObserver(MyLocalGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, final Object data) {
        // data is handed on unchanged. LocalGamesUpdateRunnable expects it to be an Object array.
        fragment.getActivity().runOnUiThread(new LocalGamesUpdateRunnable(this, data));
    }
}
