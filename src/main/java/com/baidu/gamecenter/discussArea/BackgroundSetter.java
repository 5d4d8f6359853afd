/*
 * Binder that the public test adapter adds to its topic and reply item providers when on wifi;
 * each bind call gives the row view the recommend card background, whatever data it holds.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

class BackgroundSetter implements ViewBinder {
    final PublicTestAdapter adapter;
    final PublicTestFragment fragment;
    
    BackgroundSetter(PublicTestAdapter adapter, PublicTestFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, Object data) {
        view.setBackgroundResource(R.drawable.recommend_game_card_bg);
    }
    
}
