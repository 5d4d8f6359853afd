/*
 * Button listener for the item info dialog; its onClick is empty, so pressing OK does nothing
 * beyond the dialog's own handling.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

class ItemInfoDialogNoOpListener implements DialogInterface.OnClickListener
{
	final ItemInfoClickListener owner;

	ItemInfoDialogNoOpListener(ItemInfoClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
