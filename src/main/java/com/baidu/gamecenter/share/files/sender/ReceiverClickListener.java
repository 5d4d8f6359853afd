/*
 * Click handler for a receiver's action image; what it does depends on the receiver session's
 * state.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ReceiverClickListener implements View.OnClickListener {
	final ReceiverGridAdapter adapter;
	final ReceiverSession item;
	
	ReceiverClickListener(ReceiverGridAdapter adapter, ReceiverSession item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		int state = this.item.getState();
		String message = null;
		// In state -1 it records a statistics event, sends the activity's share files to this
		// receiver and redraws the grid.
		if (state == -1) {
			StatisticProcessor.addEvent(this.adapter.activity, "018401");
		    this.adapter.activity.getSender().sendTaskData(this.item, this.adapter.activity.getShareFiles());
		    this.adapter.notifyDataSetChanged();
		} else if (state == 0 || state == 1) {
			message = this.adapter.activity.getString(R.string.string_share_connecting_tip, item.getReceiverName());
		} else if (state == 3) {
			message = this.adapter.activity.getString(R.string.string_share_connect_failed_tip, item.getReceiverName());
		}
		
		if (message != null)
		    Toast.makeText(this.adapter.activity, message, Toast.LENGTH_LONG).show();
		
	}
}
