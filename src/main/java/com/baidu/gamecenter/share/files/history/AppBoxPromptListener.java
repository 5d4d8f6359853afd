/*
 * Positive-button handler for the dialog that AudioOpenClickListener shows when no music player
 * can open the file; it opens an in-app search using the prompt string.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.search.SearchLauncher;
import com.baidu.gamecenter.search.SearchSource;

class AppBoxPromptListener implements DialogInterface.OnClickListener
{
	final AudioOpenClickListener owner;

	AppBoxPromptListener(AudioOpenClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// Reaches the activity through the audio listener's own adapter owner.
		SearchLauncher.launchSearch(
				owner.owner.activity,
				owner.owner.activity.getString(R.string.share_select_app_box_to_open_music),
				8, SearchSource.APP_BOX_TXT);
	}
}
