/*
 * Opens a received audio file in an external player. It first dismisses the row popup and stops
 * any in-app preview, clearing the adapter's selection so no row stays marked as playing. It then
 * sends an ACTION_VIEW intent; if nothing can handle it, a dialog offers to search for a player
 * through AppBoxPromptListener.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

import java.io.File;

class AudioOpenClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	final ReceivedFile item;

	AudioOpenClickListener(FileHistoryAdapter owner, ReceivedFile item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		owner.dismissItemPopup();
		owner.transferManager.stop();
		owner.selectedFile = null;
		Uri uri = Uri.fromFile(new File(item.getSavePath()));
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "audio/*");
			// NEW_TASK lets the player activity start in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			new AlertDialogBuilder(owner.activity).setMessage(R.string.share_receives_no_music_player_installed)
					.setPositiveButton(R.string.share_receives_app_box, new AppBoxPromptListener(this))
					.setNegativeButton(R.string.dialog_button_cancel, null)
					.show();
		}
	}
}
