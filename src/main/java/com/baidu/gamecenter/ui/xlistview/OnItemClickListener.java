package com.baidu.gamecenter.ui.xlistview;

import android.view.View;

/**
 * Told when an item of an XListView is clicked. position counts the header views, as in
 * android.widget.AdapterView.
 */
public interface OnItemClickListener {

    void onItemClick(PlaAdapterView parent, View view, int position, long id);
}
