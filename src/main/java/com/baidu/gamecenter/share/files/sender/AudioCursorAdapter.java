/*
 * Cursor adapter for the audio picker in which each row shows a track's display name, its duration
 * and file size, and a check image. The column indexes, the selectedItems map and the activity are
 * all read from the owning fragment, so the fragment must have set those indexes before the first
 * row is bound.
 */
package com.baidu.gamecenter.share.files.sender;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;

class AudioCursorAdapter extends CursorAdapter {
	final FragmentShareFilesAudioSelect fragment;
	
	public AudioCursorAdapter(FragmentShareFilesAudioSelect owner, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.fragment = owner;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView)view.findViewById(R.id.share_files_item_file_name)).setText(cursor.getString(fragment.displayNameColumn));
		
		// The duration text and the formatted byte size are joined by two spaces into the one size
		// line.
		String size = FragmentShareFilesAudioSelect.formatDuration(cursor.getLong(fragment.durationColumn))
				+ "  " + Formatter.formatFileSize(fragment.activity, cursor.getLong(fragment.sizeColumn));
		((TextView)view.findViewById(R.id.share_files_item_file_size)).setText(size);
		
		String path = cursor.getString(fragment.dataColumn);
		ImageView check = (ImageView)view.findViewById(R.id.video_info_item_checkbox);
		// Selection is keyed by the file path from the data column, not by the cursor position.
		if (fragment.selectedItems.containsKey(path)) {
			check.setImageResource(R.drawable.share_select_on);
		} else {
			check.setImageResource(R.drawable.share_select_off);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The music icon and its background are the same for every row, so they are set once when
		// the view is created rather than on every bind.
		View v = inflater.inflate(R.layout.item_share_files_music, null);
		((ImageView)v.findViewById(R.id.share_files_item_music_icon)).setImageResource(R.drawable.share_music_icon);
		((ImageView)v.findViewById(R.id.share_files_item_music_icon)).setBackgroundResource(R.drawable.song_sidebar);
		return v;
	}	
}
