/*
 * Background task that scans for image folders through the fragment's category adapter. Back on
 * the UI thread it hides the loading view, hands the folders to the adapter and attaches the empty
 * view to both the category list and the image grid. The empty view is attached only then, so it
 * does not appear while the scan is still running.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

import com.baidu.gamecenter.util.AsyncTaskBase;

import java.util.ArrayList;

class ImageCategoryLoadTask extends AsyncTaskBase {
	final FragmentShareFilesImageCategorySelect fragment;
	
	ImageCategoryLoadTask(FragmentShareFilesImageCategorySelect fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadFolders((Void[]) params);
	}

	protected ArrayList loadFolders(Void ...params) {
		return this.fragment.categoryAdapter.scanImages();
	}

	@Override
	protected void onPostExecute(Object result) {
		applyFolders((ArrayList) result);
	}

	protected void applyFolders(ArrayList folders) {
		super.onPostExecute(folders);
		this.fragment.loadingView.setVisibility(View.GONE);
		this.fragment.categoryList.setEmptyView(this.fragment.emptyView);
		this.fragment.categoryAdapter.setFolders(folders);
		this.fragment.imageGrid.setEmptyView(this.fragment.emptyView);
	}
}
