/*
 * Records a statistics event, closes the row popup and asks the adapter to show its delete dialog
 * for the entry at the stored position.
 */
package com.baidu.gamecenter.share.files.history;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class StatisticDeleteClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	final int position;

	StatisticDeleteClickListener(FileHistoryAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		StatisticProcessor.addEvent(owner.activity, "018603");
		owner.dismissItemPopup();
		// Position is resolved against receivedFiles at click time.
		owner.showDeleteDialog((ReceivedFile) owner.receivedFiles.get(position));
	}
}
