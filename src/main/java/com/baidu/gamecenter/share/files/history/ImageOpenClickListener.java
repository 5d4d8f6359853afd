package com.baidu.gamecenter.share.files.history;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.NetworkUtils;

import java.io.File;

class ImageOpenClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;
	final ReceivedFile item;

	ImageOpenClickListener(FileHistoryAdapter owner, ReceivedFile item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		StatisticProcessor.addEvent(owner.activity, "018601");
		File file = new File(item.getSavePath());
		if (file.isFile())
		{
			String filePath = item.getSavePath();
			File f = new File(filePath);
			// Repeats the outer check on the same path, so the toast branch is reached only if the
			// file vanishes between the two checks and isValidPath accepts the path.
			if (f.isFile() && f.exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(f), "image/*");
				owner.activity.startActivity(intent);
			} else if (NetworkUtils.isValidPath(filePath)) {
				Toast.makeText(owner.activity, owner.activity.getResources()
						.getString(R.string.vl_file_not_exists), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			owner.showNoFileDialog();
		}
	}
}
