/*
 * Looks up the item's media-store audio id, passes it to the adapter's setRingtone with
 * TYPE_RINGTONE, and closes the options menu.
 */
package com.baidu.gamecenter.share.files.history;

import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.view.View;

class OptionDeleteClickListener implements View.OnClickListener
{
	final OptionsClickListener owner;

	OptionDeleteClickListener(OptionsClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		int audioId = owner.owner.queryAudioIdByPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, owner.item.getSavePath());
		owner.owner.setRingtone(audioId, RingtoneManager.TYPE_RINGTONE);
		owner.owner.actionMenu.cancel();
		// Cleared after cancel so the adapter holds no reference to the closed menu.
		owner.owner.actionMenu = null;
	}
}
