package com.baidu.gamecenter.ui.xlistview;

import android.view.View;

/**
 * Told when an item of an XListView is long-pressed; true consumes the press.
 */
public interface OnItemLongClickListener {

    boolean onItemLongClick(PlaAdapterView parent, View view, int position, long id);
}
