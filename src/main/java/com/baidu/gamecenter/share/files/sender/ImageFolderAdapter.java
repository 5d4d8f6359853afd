/*
 * Lists image folders built from the MediaStore, one row per Playlist, with a thumbnail, the
 * folder name, an item count with the selected count, and a check mark that selects or clears the
 * whole folder. scanImages queries external images, groups files that still exist by bucket name,
 * merges the groups into the folders map and returns them with Camera and wallpaper moved to the
 * front; the caller then passes that list to setFolders. Rows take their thumbnail from
 * thumbnailCache or a ThumbnailLoadTask, found through folders by folder name. Selection lives in
 * the fragment, and per-folder path lists are built lazily in imagesByFolder.
 */
package com.baidu.gamecenter.share.files.sender;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.playlist.MediaItem;
import com.baidu.gamecenter.audio.playlist.Playlist;
import com.baidu.media.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ImageFolderAdapter extends BaseAdapter {
    public static final String TAG = ImageFolderAdapter.class.getSimpleName();
    private Context context;
    private FragmentShareFilesImageCategorySelect selectFragment;
    /**
     * Read here with the source path of a folder's first item as the key.
     */
    LruCache thumbnailCache;
    private ArrayList folderList;
    /**
     * Folder name to list of source paths, read by countSelected and filled by getFolderPaths;
     * setFolders clears it.
     */
    private HashMap imagesByFolder = new HashMap();

    /**
     * Folder name to Playlist, gathering the folders of every scanImages call; in this class
     * entries are only added or overwritten, never removed.
     */
    ConcurrentHashMap folders = new ConcurrentHashMap();

    public ImageFolderAdapter(Context context, FragmentShareFilesImageCategorySelect selectFragment) {
        this.context = context;
        this.selectFragment = selectFragment;
        this.folderList = new ArrayList();
        // Room for 32 thumbnails, counted as entries.
        this.thumbnailCache = new com.baidu.gamecenter.share.files.sender.ThumbnailCache(this, 32);
    }

    /**
     * Counts only from a path list already in imagesByFolder; when the folder's list has not been
     * built yet it returns 0.
     */
    private int countSelected(Playlist playlist) {
        int selectCount = 0;
        ArrayList paths = (ArrayList)this.imagesByFolder.get(playlist.getName());
        if(paths != null) {
            Iterator iter = paths.iterator();

            while(iter.hasNext()) {
                String path = (String)iter.next();
                if(this.selectFragment.isPathSelected(path)) {
                    ++selectCount;
                }
            }
        }

        return selectCount;
    }

    Bitmap decodeThumbnail(MediaItem item) {
        return BitmapUtils.decodeThumbnail(this.context, item.getIndex(), item.getSource(), 200, 200);
    }

    /**
     * Looks the Playlist up by tag in folders and uses its first item; folders made by scanImages
     * are created only when an item is added, so they hold at least one.
     */
    private void loadFolderThumbnail(String folderTag, ImageView iconView) {
        Playlist folder = (Playlist)this.folders.get(folderTag);
        MediaItem firstItem = (MediaItem)folder.getItems().get(0);
        Bitmap cached = null;
        if(firstItem != null) {
            if(this.thumbnailCache != null) {
                cached = (Bitmap)this.thumbnailCache.get(firstItem.getSource());
            }
        }

        if(cached != null) {
            iconView.setImageBitmap(cached);
        } else {
            iconView.setBackgroundResource(R.drawable.common_grid_image);
            (new ThumbnailLoadTask(this, folderTag, firstItem, iconView)).execute(new Void[0]);
        }

    }

    /**
     * Keys the cache by folder name, so two folders with the same name share one path list.
     */
    private ArrayList getFolderPaths(int folderPos) {
        Playlist playlist = (Playlist)this.folderList.get(folderPos);
        // Paths are built lazily per folder name and cached until setFolders clears the map.
        ArrayList paths = (ArrayList)this.imagesByFolder.get(playlist.getName());
        if(paths == null) {
            paths = new ArrayList();
            Iterator iter = playlist.getItems().iterator();

            while(iter.hasNext()) {
                MediaItem item = (MediaItem)iter.next();
                // Unlike ImageCategoryAdapter.getPaths, null sources are added as they are.
                paths.add(item.getSource());
            }

            this.imagesByFolder.put(playlist.getName(), paths);
        }

        return paths;
    }

    public ArrayList scanImages() {

        // A fresh map per scan, so a rescan does not add every image again, while rows and
        // thumbnail tasks keep finding the folders of the previous scan.
        ConcurrentHashMap folders = new ConcurrentHashMap();
        ArrayList list = new ArrayList();
        Cursor cursor = null;

        try {
            // No ASC or DESC is given, so rows come ascending by date_added and each folder keeps
            // its images in the order they were added.
            cursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added");
            if(cursor != null) {
                // getColumnIndex returns -1 for a column the provider does not return.
                int idIndex = cursor.getColumnIndex("_id");
                int sizeIndex = cursor.getColumnIndex("_size");
                int dataIndex = cursor.getColumnIndex("_data");
                int dateIndex = cursor.getColumnIndex("date_added");
                int rotationIndex = cursor.getColumnIndex("orientation");
                int bucketIndex = cursor.getColumnIndex("bucket_display_name");

                while(cursor.moveToNext()) {
                    String bucketName = cursor.getString(bucketIndex);
                    String title = cursor.getString(dataIndex);
                    // Rows with an empty path, or whose file no longer exists on disk, are
                    // skipped.
                    if(!TextUtils.isEmpty(title)) {
                        File src = new File(title);
                        if(src.exists()) {
                            MediaItem item = new MediaItem();
                            item.setIndex(cursor.getInt(idIndex));
                            item.setSize(cursor.getInt(sizeIndex));
                            // The source is the absolute path lowercased in the default locale and
                            // is the key for selection and thumbnails, so two paths that differ
                            // only in case give the same source.
                            item.setSource(src.getAbsolutePath().toLowerCase(Locale.getDefault()));
                            item.setTitle(title);
                            item.setPath(src.getParentFile().getAbsolutePath());
                            // date_added is in seconds; times 1000 gives milliseconds, so 1500
                            // becomes 1500000.
                            item.setAddTime(cursor.getLong(dateIndex) * 1000L);
                            // The orientation column is stored in the priority field.
                            item.setPriority(cursor.getInt(rotationIndex));
                            Playlist folder;
                            // Folders are keyed by bucket display name, so buckets with the same
                            // name in different directories merge into one Playlist.
                            if(folders.containsKey(bucketName)) {
                                folder = (Playlist)folders.get(bucketName);
                            } else {
                                folder = new Playlist(bucketName);
                                folder.setName(bucketName);
                                folders.put(bucketName, folder);
                            }

                            folder.getItems().add(item);
                        }
                    }
                }

                // Closed and set to null here so the finally block does not close it a second
                // time.
                cursor.close();
                cursor = null;
                // This folders is the field, and the local map's entries replace any with the same
                // name.
                this.folders.putAll(folders);
                // The order of the other folders follows ConcurrentHashMap iteration, which is not
                // specified.
                list.addAll(folders.values());
                // wallpaper moves to the front first and Camera after it, so when both exist
                // Camera ends at position 0 and wallpaper at 1.
                if(folders.containsKey("wallpaper")) {
                    Playlist playlist = (Playlist)folders.get("wallpaper");
                    list.remove(playlist);
                    list.add(0, playlist);
                }

                if(folders.containsKey("Camera")) {
                    Playlist camera = (Playlist)folders.get("Camera");
                    list.remove(camera);
                    list.add(0, camera);
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }

        // An empty list comes back when the query returns no cursor.
        return list;
    }

    public void setFolders(ArrayList folderList) {
        // Cleared so path lists are rebuilt from the new Playlists instead of reused by name.
        this.imagesByFolder.clear();
        this.folderList.clear();
        this.folderList.addAll(folderList);
        this.notifyDataSetChanged();
    }

    public boolean isFolderSelected(int folderPos) {
        return this.selectFragment.arePathsSelected(this.getFolderPaths(folderPos));
    }

    public void clearThumbnailCache() {
        this.thumbnailCache.evictAll();
    }

    public void selectFolder(int folderPos) {
        // Selects every path of the folder, then redraws the rows so counts and check marks show
        // it.
        this.selectFragment.selectPaths(this.getFolderPaths(folderPos));
        this.notifyDataSetChanged();
    }

    public void deselectFolder(int folderPos) {
        this.selectFragment.deselectPaths(this.getFolderPaths(folderPos));
        this.notifyDataSetChanged();
    }

    public Playlist getFolder(int folderPos) {
        return (Playlist)this.folderList.get(folderPos);
    }

    @Override
    public int getCount() {
        return this.folderList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_image_folder, (ViewGroup)null);
        }

        Playlist folder = (Playlist)this.folderList.get(position);
        ImageView thumbView = (ImageView)convertView.findViewById(R.id.folder_panel_thumb);
        // The folder name is both the view's tag and the folderTag handed to loadFolderThumbnail.
        thumbView.setTag(folder.getName());
        this.loadFolderThumbnail(folder.getName(), thumbView);
        TextView nameView = (TextView)convertView.findViewById(R.id.folder_panel_name);
        nameView.setText(folder.getName(this.context));
        TextView countView = (TextView)convertView.findViewById(R.id.folder_panel_count);
        int selectedCount = this.countSelected(folder);
        if(selectedCount > 0) {
            // With a selection the summary string gets the total and the selected count and is
            // parsed as HTML; otherwise only the total is shown as plain text.
            countView.setText(Html.fromHtml(this.context.getString(R.string.media_picker_folder_summary, new Object[]{Integer.valueOf(folder.getItems().size()), Integer.valueOf(selectedCount)})));
        } else {
            countView.setText(this.context.getString(R.string.media_picker_folder_name_places, new Object[]{Integer.valueOf(folder.getItems().size())}));
        }

        ImageView checkView = (ImageView)convertView.findViewById(R.id.picture_check);
        if(this.isFolderSelected(position)) {
            checkView.setImageResource(R.drawable.share_folder_checked);
        } else {
            checkView.setImageResource(R.drawable.share_folder_unchecked);
        }

        // A new listener is set on each bind with the current position, since a recycled row may
        // now show another folder.
        checkView.setOnClickListener(new CheckClickListener(this, position));
        return convertView;
    }
}
