/*
 * Gives each bound view the rounded-rectangle parent background. bind ignores its data argument
 * and the stored owner.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

/*package*/ class CardListBinder implements ViewBinder {
    final CardListAdapter owner;

    CardListBinder(CardListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View v, Object data) {
        v.setBackgroundResource(R.drawable.rounded_rect_bg_parent);
    }
}
