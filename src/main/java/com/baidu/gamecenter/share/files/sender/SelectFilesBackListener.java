/*
 * Back button handler that simply finishes the file-selection activity.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

class SelectFilesBackListener implements View.OnClickListener {
    final ActivityShareFilesSelectFiles activity;
    
    SelectFilesBackListener(ActivityShareFilesSelectFiles activity) {
    	this.activity = activity;
    }
    public void onClick(View v) {
    	this.activity.finish();
    }
}
