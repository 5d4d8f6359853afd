/*
 * When the detail popup closes, this calls ScrollHomeCardAdapter.bindSubtitle with allowTry true,
 * which bypasses the editor comment and draws a fresh, animated subtitle.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.PopupWindow;

class ScrollHomeCardDismissListener implements PopupWindow.OnDismissListener {
    final ScrollHomeCardClickListener owner;

    ScrollHomeCardDismissListener(ScrollHomeCardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.owner.bindSubtitle(owner.item, owner.holder.scrollView, true);
    }
}
