/*
 * Dialog click listener with an empty onClick, holding a reference to the DetailClickListener that
 * created it.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

class ItemDialogNoOpListener implements DialogInterface.OnClickListener
{
	final DetailClickListener owner;

	ItemDialogNoOpListener(DetailClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
