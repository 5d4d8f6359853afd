/*
 * List adapter for ItemInfo rows that can move one row to another index, shifting the rows in
 * between. The moved row's new position is remembered and drawn invisible, still taking its space,
 * until clearSelection(). The caller's list is changed in place.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.List;

public class ReorderListAdapter extends BaseAdapter {
	private static final String TAG = ReorderListAdapter.class.getSimpleName();
	/**
	 * Every element must be an ItemInfo, because getView and moveItem cast to it.
	 */
	private List items;
	private Context context;
	private int selectedPosition;

	public ReorderListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// No row is hidden until a move.
		this.selectedPosition = -1;
	}
	
	public void clearSelection() {
		this.selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * For example, with [A,B,C,D], moveItem(3,1) stores D, shifts to [A,B,B,C], then puts D at
	 * index 1, giving [A,D,B,C] with position 1 hidden. Both indices must be valid; when from
	 * equals to, the row is just set back in place.
	 */
	public void moveItem(int from, int to) {
		ItemInfo item = (ItemInfo) items.get(from);
		
		if (from > to) {
			for (; from > to; from--) {
				items.set(from, items.get(from - 1));
			}
		} else if (from < to) {
			for (; from < to; from++) {
				items.set(from, items.get(from + 1));
			}
		}
		this.items.set(to, item);
		selectedPosition = to;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when it moves.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		

		// Recycled views are reused, so visibility is set in both branches below; otherwise a
		// recycled invisible row could stay hidden.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.filter_dialog_item, null);
		} else
		{
			view = convertView;
		}
		TextView textView = (TextView) view.findViewById(R.id.filter_item_label);
		ImageView imageView = (ImageView) view.findViewById(R.id.filter_item_icon);
		// A bitmap, when present, takes precedence over the resource id.
		if (((ItemInfo)this.items.get(position)).getBitmap() != null)
			imageView.setImageBitmap(((ItemInfo)this.items.get(position)).getBitmap());
		else {
			imageView.setImageResource(((ItemInfo)this.items.get(position)).getResId());
		}
		textView.setText(((ItemInfo)this.items.get(position)).getTitle());

		if (selectedPosition == position)
		{
			// 4 is View.INVISIBLE, which keeps the row's space while hiding its content; 0 below
			// is View.VISIBLE.
			view.setVisibility(4);
			
		} 
		else
		{
			view.setVisibility(0);
		}
		
		return view;
	}

}
