/*
 * Dismisses the row popup and shows a dialog titled with the file name, whose body is the info
 * layout filled in by the adapter's bindDetailLayout.
 */
package com.baidu.gamecenter.share.files.history;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

class ItemInfoClickListener implements View.OnClickListener
{
	final FileHistoryAdapter owner;

	/**
	 * Index into owner.receivedFiles that is read at click time, so it must still point at the
	 * intended entry when the user taps.
	 */
	final int position;

	ItemInfoClickListener(FileHistoryAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		owner.dismissItemPopup();
		LinearLayout layout = (LinearLayout) owner.activity.getLayoutInflater()
				.inflate(R.layout.app_file_history_item_info, null);
		owner.bindDetailLayout(layout, (ReceivedFile) owner.receivedFiles.get(position));
		new AlertDialogBuilder(owner.activity).setTitle(((ReceivedFile) owner.receivedFiles.get(position)).getFileName())
				.setCustomView(layout)
				.setNegativeButton(R.string.ok, new ItemInfoDialogNoOpListener(this))
				.show();
	}
}
