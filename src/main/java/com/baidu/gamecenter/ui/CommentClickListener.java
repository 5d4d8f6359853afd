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
        if (control.model !=null) {
        	Intent intent = new Intent(control.context, CommentDialogActivity.class);
        	CommentData commentData = new CommentData();
        	
        	if(control.model.downloadTask != null) {
        		// The source number is turned into a string.
        		commentData.source = control.model.downloadTask.source + "";
        		commentData.totalSize = control.model.downloadTask.totalSize;
        		commentData.startTime = control.model.downloadTask.startTime;
        		StatisticProcessor.addEventValue (control.context, "011119", commentData.name);
        	} else {
        		StatisticProcessor.addEventValue (control.context, "011118", control.model.getName());        		
        	}
        	commentData.type = control.model.type;
        	commentData.name = control.model.getName();
        	commentData.icon = control.model.getIcon();
        	commentData.hint = control.model.getHint();
        	commentData.summary = control.model.getSummary();
        	// installed is 1 only when AppManager has an item for the model's key.
        	if (AppManager.getInstance(control.context).getItemsByPackage().get(control.model.getKey()) != null) {
        		commentData.installed = 1;
        	} else {
        		commentData.installed = 0;
        	}
         
        	intent.putExtra("comment_data", commentData);
        	// The package is set so only this app can receive the intent.
        	intent.setPackage(control.context.getPackageName());
        	// The result comes back to control.context with this request code.
        	control.context.startActivityForResult(intent, 25684);
        }
    }
}
