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
        	
        	if(control.appDetail.selfComment != null) {
        		// The user's own comment is passed on, so the dialog edits it (commentId set).
        		commentData.commentId = control.appDetail.selfComment.id + "";
        		commentData.content = control.appDetail.selfComment.content;
        		commentData.commentTime = control.appDetail.selfComment.commentTime;
        		StatisticProcessor.addEventValue (control.activity, "011119", control.appDetail.getSname());
        	} else {
        		StatisticProcessor.addEventValue (control.activity, "011118", control.appDetail.getSname());        		
        	}
        	commentData.name = control.appDetail.getSname();
        	commentData.icon = control.appDetail.getIconUrl();
        	commentData.summary = control.appDetail.getBriefShort();
        	// the game the comment is posted for, as the submit request reads it
        	commentData.docId = control.appDetail.getDocid();
        	commentData.groupId = control.appDetail.getGroupid();
        	commentData.packageId = control.appDetail.getPackageid();
        	commentData.version = control.appDetail.getVersionName();
        	// installed is 1 only when AppManager has an item for the model's package.
        	if (AppManager.getInstance(control.activity).getItemsByPackage().get(control.appDetail.getPackageName()) != null) {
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
