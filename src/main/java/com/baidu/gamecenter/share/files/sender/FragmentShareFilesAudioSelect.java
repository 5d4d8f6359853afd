/*
 * Lets the user pick audio tracks from the device's media store for sharing and reports the picks
 * through the ShareSelectable interface. onCreate queries the external audio table into a cursor
 * that backs the list adapter, so the adapter exists before onCreateView wires up the list;
 * onDestroy closes that cursor. Selections live in selectedItems, keyed by file path with the
 * track duration as value, and every change notifies the adapter. getSelectedItems turns the keys
 * into FileEntry objects for the sender.
 */
package com.baidu.gamecenter.share.files.sender;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.FileEntry;
import com.baidu.gamecenter.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentShareFilesAudioSelect extends FragmentShareFilesBase implements ShareSelectable {
   
    /* activity property */
    ActivityShareFilesSelectFiles activity;
    AudioCursorAdapter adapter;
    private RelativeLayout rootView;
    private LinearLayout footerView;

    /**
     * Keyed by file path, so selecting the same track twice keeps one entry; the value is the
     * duration read from the cursor.
     */
    HashMap selectedItems = new HashMap();
    
    private Cursor cursor;
    /**
     * Column indices are resolved once in initData and stay 0 if the query returned no cursor.
     */
    int dataColumn;
    int displayNameColumn;
    int durationColumn;
    int sizeColumn;

    public static FragmentShareFilesAudioSelect newInstance() {
        return new FragmentShareFilesAudioSelect();
    }
    
    void handleItemClick(int position, View view) {
        Cursor cs = (Cursor) adapter.getItem(position);
        String filePath = cs.getString(dataColumn);
        long duration = cs.getLong(durationColumn);
        
        toggleSelection(filePath, duration, view);
    }
    

    /**
     * Sets up the list view with its footer, adapter and empty view.
     */
    private void setupList(View view) {
        ListView listView = (ListView) view.findViewById(R.id.media_list_view);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AudioItemClickListener(this));
        listView.setEmptyView(view.findViewById(R.id.empty));
    }
    

    

    /**
     * Only selecting plays the fly-to-bottom thumbnail animation from the tapped row; deselecting
     * just drops the entry. Both branches then update the activity's select-all state and count,
     * and redraw the list so the check marks follow.
     */
    private void toggleSelection(String path, long duration, View view) {
        if (selectedItems.containsKey(path)) {
            /* deselect the path */
            selectedItems.remove(path);
   
        } else {
            /* select the path */
            selectedItems.put(path, duration);
            animateThumbnail(rootView, view.findViewById(R.id.media_thumb));
        }

        activity.toggleSelectAll();
        activity.refreshSelectedCount();
        
        adapter.notifyDataSetChanged();
    }

    static String formatDuration(long milliseconds) {
        // Converts to whole seconds with rounding before formatting; for example, 61500 ms becomes
        // 61.5 and then 62 seconds.
        return NetworkUtils.formatDuration(Math.round(milliseconds / 1000.0f));
    }
    
    private void initData() {
        activity = (ActivityShareFilesSelectFiles)getActivity();
        
        String[] projection;
        projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
        };
        
        // Newest tracks come first, by date added; a null result leaves the adapter without a
        // cursor.
        cursor = activity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, null,
                MediaStore.Audio.Media.DATE_ADDED + " desc");
        
        if (cursor != null) {
            dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            displayNameColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            durationColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);
            sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
        }
        
        adapter = new AudioCursorAdapter(this, activity, cursor, true);
    }
    

    /* implements ShareSelectable */
    @Override
    public boolean hasSelection() {
        // True only when every row is selected, compared by count; an empty list with nothing
        // selected also gives true.
        return selectedItems.size() == adapter.getCount();
    }

    @Override
    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public void selectAll() {
        // Adds every row's path and duration; paths that are already selected are simply
        // overwritten.
        for (int i = 0; i < adapter.getCount(); i ++) {
            Cursor cs = (Cursor) adapter.getItem(i);
            String filePath = cs.getString(dataColumn);
            long duration = cs.getLong(durationColumn);
            
            selectedItems.put(filePath, duration);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList getSelectedItems() {
        ArrayList result = new ArrayList();

        Iterator<String> itr = selectedItems.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();

            // Each entry is named by the path, sized by the file's current length (0 if the file
            // is gone, per File.length), and given the stored duration as its last-modified value.
            FileEntry entry = new FileEntry(3);
            entry.setName(key);
            entry.setSize(new File(key).length());
            entry.setLastModified((Long)selectedItems.get(key));

            result.add(entry);
        }
        
        return result;
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate so the adapter exists before onCreateView attaches it to the list.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        footerView = (LinearLayout)getLayoutInflater(
                savedInstanceState).inflate(R.layout.share_files_footer_view, null);
        
        rootView = (RelativeLayout)inflater.inflate(
                R.layout.share_files_media_select, null);
        setupList(rootView);

        return rootView;
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the media query can return null.
        if (cursor != null)
            cursor.close();
    }
}
