/*
 * When the detail popup closes, this rebinds the card's subtitle with allowTry true, so
 * HomeCardAdapter draws a fresh item and passes true as the animate flag.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.PopupWindow;

class HomeCardDismissListener implements PopupWindow.OnDismissListener {
    final HomeCardClickListener owner;

    HomeCardDismissListener(HomeCardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.owner.bindSubtitle(owner.item, owner.holder.scrollView, true);
    }
}
