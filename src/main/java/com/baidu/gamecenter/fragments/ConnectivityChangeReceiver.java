package com.baidu.gamecenter.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.util.NetworkUtils;

/**
 * Reloads the banner images of an app tab once the network is back, so banners that failed
 * offline are shown.
 */
class ConnectivityChangeReceiver extends BroadcastReceiver {
    final AppTabFragment fragment;

    ConnectivityChangeReceiver(AppTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.sliderAdapter != null && NetworkUtils.isNetworkConnected(context)) {
            fragment.sliderAdapter.preloadImages(fragment.sliderItems);
        }
    }
}
