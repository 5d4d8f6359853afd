/*
 * Closes the history screen when the title bar's left button is clicked; ActivityReceiveHistory
 * installs it in loadRecordsAndViews.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityReceiveHistory activity;
    
    FinishClickListener(ActivityReceiveHistory activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
