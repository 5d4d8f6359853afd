package com.baidu.gamecenter.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.CommentDialogActivity;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * Opens the comment screen for the control's model; nothing happens when the model is null.
 */
class CommentClickListener implements View.OnClickListener {
    final AppDetailControlBtn control;

    CommentClickListener(AppDetailControlBtn appDetailControlBtn) {
        this.control = appDetailControlBtn;
    }

    @Override
    public void onClick(View v) {
        if (control.appDetail !=null) {
        	Intent intent = new Intent(control.activity, CommentDialogActivity.class);
        	CommentData commentData = new CommentData();
        	
        	if(control.appDetail.downloadTask != null) {
        		// The source number is turned into a string.
        		commentData.source = control.appDetail.downloadTask.source + "";
        		commentData.totalSize = control.appDetail.downloadTask.totalSize;
        		commentData.startTime = control.appDetail.downloadTask.startTime;
        		StatisticProcessor.addEventValue (control.activity, "011119", commentData.name);
        	} else {
        		StatisticProcessor.addEventValue (control.activity, "011118", control.appDetail.getName());        		
        	}
        	commentData.type = control.appDetail.type;
        	commentData.name = control.appDetail.getName();
        	commentData.icon = control.appDetail.getIcon();
        	commentData.hint = control.appDetail.getHint();
        	commentData.summary = control.appDetail.getSummary();
        	// installed is 1 only when AppManager has an item for the model's key.
        	if (AppManager.getInstance(control.activity).getItemsByPackage().get(control.appDetail.getKey()) != null) {
        		commentData.installed = 1;
        	} else {
        		commentData.installed = 0;
        	}
         
        	intent.putExtra("comment_data", commentData);
        	// The package is set so only this app can receive the intent.
        	intent.setPackage(control.activity.getPackageName());
        	// The result comes back to control.activity with this request code.
        	control.activity.startActivityForResult(intent, 25684);
        }
    }
}
