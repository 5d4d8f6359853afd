package com.baidu.gamecenter.discussArea;

import android.view.View;

/**
 * Delete button of the my-gifts edit panel: deletes the selected gifts.
 */
class DeleteButtonClickListener implements View.OnClickListener {
    final ActivityMyGifts activity;

    DeleteButtonClickListener(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteSelected();
    }
}
