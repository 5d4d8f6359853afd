/*
 * A view binder that gives every bound view the gift slot background. It ignores the bound object,
 * so every item gets the same look.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

class ItemBackgroundDecorator implements ViewBinder {
    final TagTabFactory owner;

    ItemBackgroundDecorator(TagTabFactory tagTabFactory) {
        this.owner = tagTabFactory;
    }

    @Override
    public void bind(View view, Object obj) {
        view.setBackgroundResource(R.drawable.managedslot_gift_bg);
    }
}
