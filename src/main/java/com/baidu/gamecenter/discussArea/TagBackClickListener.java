/*
 * Click listener that closes the tag category panel by calling hidePanel on the owning
 * TagActivity.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

class TagBackClickListener implements View.OnClickListener {
    final TagActivity activity;

    TagBackClickListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.hidePanel();
    }

}
