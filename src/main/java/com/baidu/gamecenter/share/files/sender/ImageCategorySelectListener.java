/*
 * Handles taps in a folder's image grid. A type-0 cell returns to the category list; any other
 * cell toggles that image's selection and refreshes the grid.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.R;

class ImageCategorySelectListener implements AdapterView.OnItemClickListener {
	final FragmentShareFilesImageCategorySelect fragment;
	
	ImageCategorySelectListener(FragmentShareFilesImageCategorySelect fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.fragment.imageAdapter.getItemViewType(position) == 0) {
			this.fragment.showCategoryList();
		} else {
			boolean selected = this.fragment.isPathSelected((
					this.fragment.imageAdapter.getItemAt(position).getSource()));
			// The thumbnail animation plays only when an image is being selected, not deselected,
			// and only if the cell has a check view.
			if (!selected) {
				View check = view.findViewById(R.id.image_gridview_item_check);
				if (check != null)
				    this.fragment.animateThumbnail(this.fragment.rootView, check);
			}
			// The toggle comes after the selection check above, so that check sees the state from
			// before the tap.
			this.fragment.imageAdapter.toggleItem(position);
			this.fragment.imageAdapter.notifyDataSetChanged();
		}
	}
}
