/*
 * Backs a plain tag list with the fragment's items list, one row per position. Each entry is cast
 * to DiscussInfo and drawn by the fragment's rowProvider with the fragment's activity data.
 * Changes to items show up after notifyDataSetChanged.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class TagListAdapter extends BaseAdapter {
    final TagListFragment fragment;

    TagListAdapter(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    public int getCount() {
        return this.fragment.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.fragment.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiscussInfo discussInfo = (DiscussInfo) this.fragment.items.get(i);
        // Every row is drawn by rowProvider.
        return this.fragment.rowProvider.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
    }
}
