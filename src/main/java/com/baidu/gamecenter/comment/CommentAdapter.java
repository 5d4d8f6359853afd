/*
 * Backs a list of comment rows for one app. The constructor builds a header CommentData from the
 * app detail, including the user's own comment id, and appends the initial items. items keeps
 * display order, while itemsById indexes the same objects by replyId so that merges update rows in
 * place. Each row is inflated once, tagged with a ViewHolder and rebound through
 * CommentUtils.bindView, which marks the user's own comment using the header.
 */
package com.baidu.gamecenter.comment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private CommentData header = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	// 存放列表项的列表
	private List items = new ArrayList();
	// 快速查找评论项的Map
	private SparseArray itemsById = new SparseArray();

	public CommentAdapter(Context c, AppDetail appDetail, ArrayList citems) {
		CommentData headerData = new CommentData();
		if (appDetail.selfComment != null) {
			// Stored as a string so bindView can compare it with each item's replyId text; it is
			// left null when there is no own comment.
			headerData.replyId = "" + appDetail.selfComment.replyId;
			headerData.content = appDetail.selfComment.content;
			headerData.score = appDetail.selfComment.reserved2;
		}
		headerData.totalCount = appDetail.totalCount;
		headerData.docId = appDetail.getDocid();
		headerData.groupId = appDetail.getGroupid();
		headerData.packageName = appDetail.getPackageName();
		headerData.versionCode = appDetail.getVersionCode();
		this.context = c.getApplicationContext();
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.header = headerData;
		appendItems(citems);
	}

	public CommentData getHeader() {
		return header;
	}

	public void insertItem(int position, CommentItem item) {
		items.add(position, item);
		itemsById.put(item.replyId, item);
	}

	public void addOrUpdate(CommentItem item) {
		CommentItem existItem = (CommentItem) itemsById.get(item.replyId);
		if (existItem != null) {
			// 已存在相同item
			existItem.copyFrom(item);
			//移动到最前
			items.remove(existItem);
			items.add(0, existItem);
		} else {
			itemsById.put(item.replyId, item);
			//加到最前
			items.add(0, item);
		}
	}

	public void appendItems(List newItems) {
		mergeItems(newItems, true);
	}

	/**
	 * Existing entries are updated in place and keep their position; new ones are added at the end
	 * only when append is true. Example: rows A(1), B(2) merged with B'(2), C(3) and append false
	 * updates B and drops C.
	 */
	public void mergeItems(List newItems, boolean append) {
		if (newItems != null) {
			Iterator it = newItems.iterator();
			while (it.hasNext()) {
				CommentItem newItem = (CommentItem) it.next();
				CommentItem existItemItem = (CommentItem) itemsById.get(newItem.replyId);
				if (existItemItem == null) {
					// 新item
					if (append) {
						itemsById.put(newItem.replyId, newItem);
						items.add(newItem);
					}
				} else {
					// 存在的item
					existItemItem.copyFrom(newItem);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// No row can be selected or clicked; the like count has its own click listener.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when addOrUpdate or insertItem adds rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItem item = (CommentItem) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_self_item, null);
			CommentUtils.createViewHolder(convertView);
		}
		CommentUtils.bindView(context, convertView, item, header, true);
		
		return convertView;
	}

}
