/*
 * Lets the user pick images for sharing in two views: a list of image folders and, after a folder
 * is opened, a grid of that folder's images. selectedPaths is the one selection store, and its
 * public select, deselect and query methods let other classes change and read it; each change
 * refreshes the host activity's count and select-all state. viewMode decides whether the
 * ShareSelectable calls act on the folders or on the open folder's images. Folders are loaded by a
 * background task started once the views are built, and the adapter caches are cleared on destroy.
 */
package com.baidu.gamecenter.share.files.sender;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.playlist.Playlist;
import com.baidu.gamecenter.share.files.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class FragmentShareFilesImageCategorySelect extends FragmentShareFilesBase 
	implements ShareSelectable {
    public static final String TAG = FragmentShareFilesImageCategorySelect.class.getSimpleName();
    
	private static final int VIEW_MODE_CATEGORY_LIST = 0;
	private static final int VIEW_MODE_IMAGE_GRID = 1;

	ImageFolderAdapter categoryAdapter;
	ImageCategoryAdapter imageAdapter;
	
	private ActivityShareFilesSelectFiles activity;
	
	RelativeLayout rootView;
	GridView imageGrid;
	ListView categoryList;
	View loadingView;
	View emptyView;
	private LinearLayout footerView;
	
	/**
	 * Starts on the folder list; showCategory and showCategoryList are the only places that switch
	 * it.
	 */
	private int viewMode = VIEW_MODE_CATEGORY_LIST;
	
	/**
	 * File paths of every selected image across all folders; because it is a set, selecting a path
	 * twice is harmless.
	 */
	private HashSet<String> selectedPaths = new HashSet<String>();
	

	/**
	 * Creates a new instance.
	 * 
	 * @return an instance
	 */
	public static FragmentShareFilesImageCategorySelect newInstance() {
		return new FragmentShareFilesImageCategorySelect();
	}

	private void setupViews(View view) {
		loadingView = view.findViewById(R.id.loading);
		emptyView = view.findViewById(R.id.empty);
		
		/* set category list */
		categoryList = (ListView)view.findViewById(R.id.list_category);
		
        // The footer is added before setAdapter, since older ListView versions refuse footers
        // after an adapter is set.
        categoryList.addFooterView(footerView);
        categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new ImageCategoryOpenListener(this));
		
		/* set image grid */
		imageGrid = (GridView)view.findViewById(R.id.grid_image);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new ImageCategorySelectListener(this));
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		float scale = getActivity().getResources().getDisplayMetrics().density;
		// Grid item height is the screen width minus margins scaled by density; for example, width
		// 720 at density 2 gives 720 - (8 + 2) - 24 = 686 pixels.
		int itemHeight = (int)(display.getWidth() - (4.0f * scale + 2) - 6.0f * scale * 2);
		imageAdapter.setItemHeight(itemHeight);

		loadCategories();
	}

	/**
     * Shows the images of the given category.
     * 
     * @param category
     */
	void showCategory(Playlist category) {
		imageAdapter.setCategory(category);
		
		categoryList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
		viewMode = VIEW_MODE_IMAGE_GRID;
		
		// Select-all state is refreshed because hasSelection now answers for the grid instead of
		// the folder list.
		activity.toggleSelectAll();
	}

	private void initAdapters() {
	    activity = (ActivityShareFilesSelectFiles)getActivity();
		categoryAdapter = new ImageFolderAdapter(activity, this);
		imageAdapter = new ImageCategoryAdapter(activity, this);
	}

    /**
     * Loads the image categories in the background.
     */
	private void loadCategories() {
		new ImageCategoryLoadTask(this).execute(new Void[0]);
	}

	/**
	 * Switches back to the category list.
	 */
	final void showCategoryList() {
		imageGrid.setVisibility(View.GONE);
		categoryList.setVisibility(View.VISIBLE);
		// Redraws the folders so their check marks reflect changes made inside the grid.
		categoryAdapter.notifyDataSetChanged();
		
		viewMode = VIEW_MODE_CATEGORY_LIST;
		activity.toggleSelectAll();
	}
	
	/* internal selection interfaces */
	public void selectPath(String path) {
		selectedPaths.add(path);
        // Each mutator refreshes the count and the select-all state right after changing the set.
        activity.refreshSelectedCount();
        activity.toggleSelectAll();
	}
	
	public void selectPaths(Collection paths) {
		selectedPaths.addAll(paths);
        activity.refreshSelectedCount();
        activity.toggleSelectAll();
	}
	
	public void deselectPath(String path) {
		selectedPaths.remove(path);
        activity.refreshSelectedCount();
        activity.toggleSelectAll();
	}
	
	public void deselectPaths(Collection paths) {
		selectedPaths.removeAll(paths);
        activity.refreshSelectedCount();
        activity.toggleSelectAll();
	}
	
	/* implementations of interface ShareSelectable */
	@Override
	public boolean hasSelection() {
		/* process on local selections */
		if (viewMode == VIEW_MODE_CATEGORY_LIST) {
			// Every folder must report selected; with no folders the loop is skipped and the
			// answer is true.
			for (int i = 0; i < categoryAdapter.getCount(); i ++) {
				if (!categoryAdapter.isFolderSelected(i))
					return false;
			}
			
			return true;
		} else {
		    return imageAdapter.isAllSelected();
		}
	}

	@Override
	public int getSelectedCount() {
		return selectedPaths.size();
	}
	
	public boolean isPathSelected(String path) {
		return selectedPaths.contains(path);
	}
	
	public boolean arePathsSelected(Collection paths) {
		return selectedPaths.containsAll(paths);
	}

	@Override
	public void selectAll() {
		if (viewMode == VIEW_MODE_CATEGORY_LIST) {
			for (int i = 0; i < categoryAdapter.getCount(); i ++)
				categoryAdapter.selectFolder(i);
			categoryAdapter.notifyDataSetChanged();
		} else {
		    imageAdapter.selectAll();
            imageAdapter.notifyDataSetChanged();
		}

		activity.refreshSelectedCount();
	}

	@Override
	public void clearSelection() {
		if (viewMode == VIEW_MODE_CATEGORY_LIST) {
			// In the folder list this drops every selection in every folder; in the grid, clearing
			// is left to imageAdapter.deselectAll.
			selectedPaths.clear();
			categoryAdapter.notifyDataSetChanged();
		} else {
		    imageAdapter.deselectAll();
		    imageAdapter.notifyDataSetChanged();
		}
		
		activity.refreshSelectedCount();
	}
	
	@Override
	public ArrayList getSelectedItems() {
		ArrayList result = new ArrayList();
		
		Iterator<String> itr = selectedPaths.iterator();
		while (itr.hasNext()) {
		    String key = itr.next();
        	
			// One entry per selected path, named by the path and sized by its current file length;
			// the set's iteration order is not defined.
			FileEntry entry = new FileEntry(2);
			entry.setName(key);
			entry.setSize(new File(key).length());
			
			result.add(entry);
		}
		
		return result;
	}

    @Override
    public int getItemCount() {
        return viewMode == VIEW_MODE_CATEGORY_LIST
                ? categoryAdapter.getCount()
                : imageAdapter.getCount();
    }

    /**
     * Uses a smaller final scale than the base, with a travel ratio of half of it (0.15 for 0.3)
     * so the shrunk copy still ends centred horizontally, and a 50-pixel spin threshold.
     */
    @Override
	protected float getAnimScale() {
		return 0.3f;
	}

	@Override
	protected int getRotateThreshold() {
		return 50;
	}

	@Override
	protected float getTravelRatio() {
		return 0.15f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adapters are built before super.onCreate and before onCreateView, which hands them to
		// the views.
		initAdapters();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
          footerView = (LinearLayout)getLayoutInflater(
                  savedInstanceState).inflate(R.layout.share_files_footer_view, null);
          
		rootView = (RelativeLayout)getLayoutInflater(savedInstanceState).inflate(
				R.layout.share_files_image_category_select, null);
		
		setupViews(rootView);
		
		return rootView;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Frees both adapters' cached images when the fragment goes away.
		categoryAdapter.clearThumbnailCache();
		imageAdapter.clearCache();
	}
}
