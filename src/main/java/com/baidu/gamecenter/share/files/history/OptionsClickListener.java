/*
 * Builds and shows the ring-type options dialog for a received file that still exists, wiring one
 * listener to each of its three option views. Each listener gets this object so it can reach the
 * item and the adapter. The dialog is kept in owner.actionMenu so the option listeners can cancel
 * it.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

import java.io.File;

class OptionsClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	final ReceivedFile item;

	OptionsClickListener(FileHistoryAdapter owner, ReceivedFile item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		File file = new File(item.getSavePath());
		if (file.isFile())
		{
			View customView = LayoutInflater.from(owner.activity)
					.inflate(R.layout.app_file_history_options, null);

			customView.findViewById(R.id.file_history_options_delete)
					.setOnClickListener(new OptionDeleteClickListener(this));
			customView.findViewById(R.id.file_history_options_type_two)
					.setOnClickListener(new DeleteTypeTwoClickListener(this));
			customView.findViewById(R.id.file_history_options_type_four)
					.setOnClickListener(new DeleteTypeFourClickListener(this));

			// Calling create() and then show() assigns actionMenu before the dialog appears, so an
			// option click finds it set.
			owner.actionMenu = new AlertDialogBuilder(owner.activity)
					.setTitle(R.string.share_receives_choose_ring_type)
					.setPositiveButton(R.string.cancel, new CancelDialogClickListener(this))
					.setCustomView(customView)
					.create();
			owner.actionMenu.show();
		}
		else
		{
			owner.showNoFileDialog();
		}
	}
}
