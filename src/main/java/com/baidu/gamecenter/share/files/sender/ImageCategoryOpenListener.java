/*
 * Opens an image folder when its row in the category list is tapped: the row's Playlist is taken
 * from the category adapter and passed to showCategory. Positions past the adapter's count are
 * ignored.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.audio.playlist.Playlist;

class ImageCategoryOpenListener implements AdapterView.OnItemClickListener {
	final FragmentShareFilesImageCategorySelect fragment;
	
	ImageCategoryOpenListener(FragmentShareFilesImageCategorySelect fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < this.fragment.categoryAdapter.getCount()) {
			final Playlist category = this.fragment.categoryAdapter.getFolder(position);
			this.fragment.showCategory(category);
		}
	}
}
