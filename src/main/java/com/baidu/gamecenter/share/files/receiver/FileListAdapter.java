/*
 * Backs the sender list, where each row shows a sender's face picture and name. getView inflates
 * the row layout once and keeps its views in a FileItemViewHolder stored as the view's tag. When
 * the list passes back a recycled row, getView reuses that holder.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
	public static final String TAG = FileListAdapter.class.getSimpleName();
	/**
	 * Elements are cast to FileShareSender in getView; a null list counts as empty in getCount.
	 */
	private List items;
	private Context context;

	public FileListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileShareSender sender = (FileShareSender) items.get(position);
		FileItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_files_receiver_sender_item, parent, false);
			holder = new FileItemViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.sender_item_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.sender_item_name);

			convertView.setTag(holder);
		} else {
			holder = (FileItemViewHolder) convertView.getTag();
		}

		int index = sender.getFaceId();
		// A face id outside the face-picture array falls back to the first picture. For example,
		// with five pictures, both id 7 and id -1 show index 0.
		if (index < 0 || index >= UserInfoStore.getFaceResIds().length) {
			index = 0;
		}
		holder.iconView.setImageResource(UserInfoStore.getFaceResIds()[index]);
		holder.nameView.setText(sender.getName());

		return convertView;
	}
}
