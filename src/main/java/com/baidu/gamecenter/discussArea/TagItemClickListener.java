/*
 * Click listener for category cells: it reads the Integer position the adapter stored as the view
 * tag, switches the tab indicator to that position, then hides the panel.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

class TagItemClickListener implements View.OnClickListener {

    final TagCategoryAdapter adapter;
    
    TagItemClickListener(TagCategoryAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.tabIndicator.setCurrentTab(((Integer)v.getTag()).intValue());
        adapter.activity.hidePanel();
    }

}
