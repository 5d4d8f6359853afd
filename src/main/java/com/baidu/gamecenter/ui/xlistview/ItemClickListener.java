package com.baidu.gamecenter.ui.xlistview;

/**
 * The name that screens use for an XListView item click listener.
 */
public interface ItemClickListener extends OnItemClickListener {
}
