/*
 * Toggles the my-gifts screen between browsing and editing. Leaving edit mode empties the
 * selection and restores the normal title. Entering it changes the title to the cancel text. Each
 * direction logs its own event.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class MyGiftsToggleClickListener implements View.OnClickListener {
    final ActivityMyGifts activity;


    MyGiftsToggleClickListener(ActivityMyGifts activityMyGifts) {
        this.activity = activityMyGifts;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isEditing) {
            // Clearing the selection here means a new edit session starts with nothing selected.
            this.activity.selectedGifts.clear();
            this.activity.titleBar.setTitle(this.activity.getString(R.string.my_gifts_text));
            this.activity.isEditing = false;
            StatisticProcessor.addEvent(this.activity.getApplicationContext(), "019304");
        } else {
            this.activity.titleBar.setTitle(this.activity.getString(R.string.cancel_text));
            this.activity.isEditing = true;
            StatisticProcessor.addEvent(this.activity.getApplicationContext(), "019305");
        }
        // Both branches then run the delayed check and updateEditPanel().
        this.activity.applyEditStateToRows();
        this.activity.updateEditPanel();
    }
}
