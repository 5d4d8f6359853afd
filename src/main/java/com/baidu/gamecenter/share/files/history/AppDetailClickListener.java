/*
 * Click handler that records a statistics event and, if the received file is still on disk, hands
 * it to the app installer; otherwise the adapter shows its missing-file dialog.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

import java.io.File;

class AppDetailClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	final ReceivedFile item;

	AppDetailClickListener(FileHistoryAdapter owner, ReceivedFile item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		StatisticProcessor.addEvent(owner.activity, "018602");
		File file = new File(item.getSavePath());
		// isFile is false both for a deleted file and for a directory at that path.
		if (file.isFile())
		{
			AppItem appItem = new AppItem();
			appItem.setAppName(item.getFileName());
			appItem.setPackageName(item.getPath());
			// The thumbnail field must hold a decimal integer here, or Integer.valueOf throws
			// NumberFormatException.
			appItem.setKey(AppUtils.makeAppKey(item.getPath(), Integer.valueOf(item.getThumbnail())));
			appItem.filePath = item.getSavePath();
			AppUtils.installDownloadedApp(owner.activity, item.getSavePath(), appItem);
		}
		else
		{
			owner.showNoFileDialog();
		}
	}
}
