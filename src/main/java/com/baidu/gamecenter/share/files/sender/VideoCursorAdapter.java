/*
 * Cursor adapter for the video picker. Like the audio adapter, each row shows the name, the
 * duration with the size, and a check image, and it adds a thumbnail for each row. The column
 * indexes, selectedItems, thumbnail loading and the activity all come from the owning fragment.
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

class VideoCursorAdapter extends CursorAdapter {
	final FragmentShareFilesVideoSelect fragment;
	
	public VideoCursorAdapter(FragmentShareFilesVideoSelect owner, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.fragment = owner;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int id = cursor.getInt(this.fragment.idColumn);
		ImageView thumbView = (ImageView)view.findViewById(R.id.share_files_item_music_icon);
		// The video id is stored as the image view's tag before loading starts, so the thumbnail
		// task can tell whether the view still belongs to this video when its result arrives.
		thumbView.setTag(id);
		this.fragment.loadThumbnail(id, thumbView);
		((TextView)view.findViewById(R.id.share_files_item_file_name)).setText(cursor.getString(fragment.displayNameColumn));
		
		String size = FragmentShareFilesVideoSelect.formatDuration(cursor.getLong(fragment.durationColumn))
				+ "  " + Formatter.formatFileSize(this.fragment.activity, cursor.getLong(fragment.sizeColumn));
		((TextView)view.findViewById(R.id.share_files_item_file_size)).setText(size);
		
		String path = cursor.getString(fragment.dataColumn);
		ImageView check = (ImageView)view.findViewById(R.id.video_info_item_checkbox);
		// Selection is keyed by the file path from the data column.
		if (this.fragment.selectedItems.containsKey(path)) {
			check.setImageResource(R.drawable.share_select_on);
		} else {
			check.setImageResource(R.drawable.share_select_off);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Uses the music row layout; no fixed icon is set because bindView fills the icon view
		// with the thumbnail.
		return inflater.inflate(R.layout.item_share_files_music, null);
	}
	
}
