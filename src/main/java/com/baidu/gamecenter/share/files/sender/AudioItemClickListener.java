/*
 * Forwards a tap in the audio list to the fragment's handleItemClick, ignoring positions at or
 * past the adapter's count.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.widget.AdapterView;

class AudioItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentShareFilesAudioSelect fragment;
	AudioItemClickListener(FragmentShareFilesAudioSelect fragment) {
		this.fragment = fragment;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < this.fragment.adapter.getCount()) {
			this.fragment.handleItemClick(position, view);
		}
	}
}
