/*
 * Confirms deletion of one history entry. It removes the database row and the list entry, and
 * deletes the saved file too when the dialog's checkbox is ticked. It then refreshes the
 * activity's count display and the adapter.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final FileHistoryAdapter owner;

	final CheckBox checkBox;

	final ReceivedFile item;

	DeleteConfirmListener(FileHistoryAdapter owner, CheckBox checkBox, ReceivedFile item)
	{
		this.owner = owner;
		this.checkBox = checkBox;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		boolean deleteFile = checkBox.isChecked();
		ReceivedFileDatabase db = new ReceivedFileDatabase(owner.activity);
		if (item != null) {
			// Stop the preview first if this is the entry being played, so playback never refers
			// to a removed item.
			if (owner.selectedFile == item)
			{
				owner.transferManager.stop();
				owner.selectedFile = null;
			}
			db.deleteById(item.getId());
			owner.receivedFiles.remove(item);

			if (deleteFile)
			{
				File file = new File(item.getSavePath());
				if (file.exists() && file.isFile())
				{
					file.delete();
				}
			}
			// An empty list hides the count and clear button instead of showing zero.
			if (owner.receivedFiles.size() == 0) {
				owner.activity.hideCountAndClearButton();
			} else {
				owner.activity.refreshCountText();
			}
			// Sections are rebuilt before notifying, so the redraw uses the shortened list.
			owner.updateSections();
			owner.notifyDataSetChanged();
		}
	}
}
