/*
 * Dialog click listener whose onClick is empty; the stored adapter reference is not read when it
 * fires.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

class DismissDialogNoOpListener implements DialogInterface.OnClickListener
{
	final FileHistoryAdapter owner;

	DismissDialogNoOpListener(FileHistoryAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
