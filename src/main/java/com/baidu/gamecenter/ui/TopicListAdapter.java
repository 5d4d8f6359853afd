/*
 * Adapts the topic widget's item list for a list view and adds one extra cell after the topics.
 * That cell is backed by the blank addItem and shows a select-topic image with an empty label. The
 * extra cell exists only when there is at least one topic.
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
import com.baidu.gamecenter.data.TopicInfo;

class TopicListAdapter extends BaseAdapter {
	final SliderTopicWidget widget;

	TopicInfo addItem = new TopicInfo();

	TopicListAdapter(SliderTopicWidget widget) {
		this.widget = widget;
	}

	public TopicInfo getTopic(int position) {
		return position == widget.items.size() ? addItem : (TopicInfo) widget.items.get(position);
	}

	@Override
	public int getCount() {
		// E.g. 4 topics give 5 cells, with position 4 being the extra one; no topics give 0, not
		// 1.
		return widget.items == null || widget.items.size() == 0 ? 0 : (widget.items.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates only when there is no view to reuse; reused views are fully reset below.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) widget.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.home_topic_cell, null);
		}
		ImageView coverView = (ImageView) view.findViewById(R.id.topic_cover_image);
		if (position == widget.items.size()) {
			coverView.setImageResource(R.drawable.back_page_select_topic);
			((TextView) view.findViewById(R.id.topic_cover_label)).setText("");
		} else {
			// The default cover is set before loading, so a reused view does not keep the previous
			// topic's image.
			coverView.setImageResource(R.drawable.topic_default_icon);
			TopicInfo topic = getTopic(position);
			TextView labelView = (TextView) view.findViewById(R.id.topic_cover_label);
			labelView.setText(topic.getTopicName());
			if (widget.loader != null) {
				widget.loader.displayImage(topic.getImgUrl(), coverView);
			}
		}
		return view;
	}
}
