/*
 * Play/stop toggle for the in-app audio preview of one row, sharing selectedFile and
 * transferManager with the adapter and the other listeners.
 */
package com.baidu.gamecenter.share.files.history;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;

import java.io.File;

class AudioToggleClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	final ReceivedFile item;

	final ImageView imageView;

	AudioToggleClickListener(FileHistoryAdapter owner, ReceivedFile item, ImageView imageView)
	{
		this.owner = owner;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view)
	{
		File file = new File(item.getSavePath());
		if (file.isFile())
		{
			// Identity comparison: a second tap on the row that is playing stops it and restores
			// the play icon.
			if (owner.selectedFile == item)
			{
				owner.transferManager.stop();
				owner.selectedFile = null;
				imageView.setImageResource(R.drawable.file_history_audio_toggle);
			}
			else
			{
				// Selection is set before play so the playback callbacks redraw this row as the
				// active one.
				owner.selectedFile = item;
				owner.transferManager.play(
						Uri.fromFile(new File(item.getSavePath())),
						owner.playbackCallback);
			}
		}
		else
		{
			owner.showNoFileDialog();
		}
	}
}
