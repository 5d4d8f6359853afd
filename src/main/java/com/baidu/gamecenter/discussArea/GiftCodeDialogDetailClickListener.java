/*
 * Opens the gift detail screen for this gift from the code dialog, then cancels that dialog.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GiftCodeDialogDetailClickListener implements View.OnClickListener {
    final GiftManager owner;
    final GiftInfo item;
    final Activity activity;

    GiftCodeDialogDetailClickListener(GiftManager owner, GiftInfo item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ActivityGiftDetail.class);
        // The detail screen gets the gift id plus a source tag that marks the code dialog as the
        // entry point.
        intent.putExtra("item_id", item.getGiftId());
        // add from param
        intent.putExtra("bundle_key_from_param", "usage_dialog");
        // The activity is started before the dialog is cancelled. The owner's giftDetailDialog
        // must be non-null when this runs.
        activity.startActivity(intent);
        // dismiss the dialog
        owner.giftDetailDialog.cancel();
    }
}
