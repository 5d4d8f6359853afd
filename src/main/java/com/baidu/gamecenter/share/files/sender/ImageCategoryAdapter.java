/*
 * Feeds a grid of image thumbnails for one Playlist, with a header row at position 0 followed by
 * the playlist's grid items. getView inflates a header or a thumbnail cell by view type, and
 * bindItem sizes the cell to itemHeight, fills the thumbnail from thumbnailCache or starts an
 * ImageThumbnailLoadTask, and draws the check mark. Selection state lives in
 * FragmentShareFilesImageCategorySelect, and the adapter only hands it source paths, from a list
 * that getPaths builds lazily and setCategory drops. setItemHeight must run before cells are bound
 * for them to get the fixed height.
 */
package com.baidu.gamecenter.share.files.sender;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.playlist.MediaItem;
import com.baidu.gamecenter.audio.playlist.Playlist;
import com.baidu.media.image.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageCategoryAdapter extends BaseAdapter {
    public static final String TAG = ImageCategoryAdapter.class.getSimpleName();
    private Context context;
    private FragmentShareFilesImageCategorySelect selectFragment;
    /**
     * Shared with ImageThumbnailLoadTask, which puts each decoded bitmap here keyed by the item's
     * source path.
     */
    LruCache thumbnailCache;
    private ArrayList items = new ArrayList();
    private Playlist category;
    private View headerView;
    /**
     * -1 means not set; while it is not positive, cells and the header keep the heights from their
     * layouts.
     */
    private int itemHeight = -1;
    /**
     * Cached source paths of items; null means getPaths rebuilds them on its next call.
     */
    private ArrayList imagePaths;

    public ImageCategoryAdapter(Activity activity, FragmentShareFilesImageCategorySelect selectFragment) {
        this.context = activity;
        this.selectFragment = selectFragment;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        if(display.getHeight() * 3 * 3 * 2 / width < 32) {
        }

        // Room for 32 thumbnails; sizeOf is not overridden, so LruCache counts entries rather than
        // bytes.
        this.thumbnailCache = new ImageCache(this, 32);
    }

    /**
     * Decodes at 200 by 200 from the item's index and source; ImageThumbnailLoadTask calls it from
     * doInBackground.
     */
    Bitmap decodeThumbnail(MediaItem mediaItem) {
        return BitmapUtils.decodeThumbnail(this.context, mediaItem.getIndex(), mediaItem.getSource(), 200, 200);
    }

    /**
     * Also records the header view in headerView; the height is applied only once setItemHeight
     * has stored a positive value.
     */
    private void resizeHeader(View view) {
        this.headerView = view.findViewById(R.id.grid_item_date_heading);
        if(this.itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = this.headerView.getLayoutParams();
            layoutParams.height = this.itemHeight;
            this.headerView.setLayoutParams(layoutParams);
        }

    }

    private void bindItem(MediaItem mediaItem, View view) {
        ImageView thumbView = (ImageView)view.findViewById(R.id.grid_item_thumb);
        // The tag records which item the view shows now, so a load task finishing after the view
        // was reused for another item can see that and leave it alone.
        thumbView.setTag(mediaItem.getSource());
        this.loadImage(mediaItem, thumbView);
        if(this.itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
            layoutParams.height = this.itemHeight;
            thumbView.setLayoutParams(layoutParams);
        }

        ImageView checkView = (ImageView)view.findViewById(R.id.picture_check);
        // The check mark reflects the fragment's selection at bind time, so a later change shows
        // only when the grid rebinds this cell.
        if(this.selectFragment.isPathSelected(mediaItem.getSource())) {
            checkView.setImageResource(R.drawable.btn_check_picture);
        } else {
            checkView.setImageResource(R.drawable.btn_un_check_picture);
        }

    }

    /**
     * A cache hit shows the bitmap at once; a miss shows the placeholder drawable and starts a
     * task that decodes, caches and then shows the thumbnail if the view's tag still matches.
     */
    private void loadImage(MediaItem mediaItem, ImageView imageView) {
        Bitmap cached = null;
        if(this.thumbnailCache != null) {
            cached = (Bitmap)this.thumbnailCache.get(mediaItem.getSource());
        }

        if(cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            imageView.setImageResource(R.drawable.common_grid_image);
            new ImageThumbnailLoadTask(this, mediaItem, imageView).execute(new Void[0]);
        }

    }

    /**
     * Skips items whose source is null; the built list is reused until setCategory sets imagePaths
     * back to null.
     */
    private ArrayList getPaths() {
        ArrayList paths;
        if(this.imagePaths == null) {
            this.imagePaths = new ArrayList();
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                MediaItem item = (MediaItem)iterator.next();
                if(item.getSource() != null) {
                    this.imagePaths.add(item.getSource());
                }
            }
        }

        paths = this.imagePaths;
        return paths;
    }

    public void setItemHeight(int totalHeight) {
        // Divides the total by 3, then scales by 56/75 in integer math: a total of 900 gives 300,
        // then 300*56=16800, and 16800/75=224.
        this.itemHeight = totalHeight / 3 * 56 / 75;
    }

    public void setCategory(Playlist category) {
        this.category = category;
        this.items.clear();
        // placeholder for the header row at position 0
        this.items.add(new MediaItem());
        if(this.category != null) {
            // buildGrid is called before getGridItems is read, so the copied items come from the
            // grid just built.
            this.category.buildGrid(1);
            this.items.addAll(this.category.getGridItems());
        }

        // Drops the cached paths so the next getPaths call rebuilds them from the new items.
        this.imagePaths = null;
        this.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return this.selectFragment.arePathsSelected(this.getPaths());
    }

    public MediaItem getItemAt(int position) {
        return (MediaItem)this.items.get(position);
    }

    public void selectAll() {
        this.selectFragment.selectPaths(this.getPaths());
    }

    public void deselectAll() {
        this.selectFragment.deselectPaths(this.getPaths());
    }

    /**
     * Flips the selection of the item's source path; no notifyDataSetChanged follows, so the check
     * mark changes only when the caller refreshes the grid.
     */
    public void toggleItem(int itemPos) {
        String itemPath = ((MediaItem)this.items.get(itemPos)).getSource();
        if(this.selectFragment.isPathSelected(itemPath)) {
            this.selectFragment.deselectPath(itemPath);
        } else {
            this.selectFragment.selectPath(itemPath);
        }
    }

    // 清除缓存
    public void clearCache() {
        thumbnailCache.evictAll();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header row and every other position is an image cell, matching the 2
        // types from getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(this.getItemViewType(position) == 0) {
            if(convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_date_heading, (ViewGroup)null);
            }

            this.resizeHeader(convertView);
        } else {
            if(convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_image_thumb, (ViewGroup)null);
            }

            // A recycled convertView arrives here only for the same view type, since the grid
            // reuses views by getItemViewType.
            this.bindItem((MediaItem)this.items.get(position), convertView);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
