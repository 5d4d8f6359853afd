/*
 * Feeds the fragment's items list to a list view. The first row is drawn by the fragment's
 * secondaryTab and every other row by primaryTab. Each item is cast to DiscussInfo before drawing.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class GiftListAdapter extends BaseAdapter {
    final GiftListFragment fragment;

    GiftListAdapter(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 and every other position is type 1. The two types keep the first
        // row's view from being recycled into later rows.
        return position == 0 ? 0 :1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscussInfo discuss = (DiscussInfo) getItem(position);
        View view = null;
        switch (this.getItemViewType(position)){
            case 0://第一行
                // convertView is passed on for reuse. Because of the view-type split it only comes
                // from a row of the same type.
                view = fragment.secondaryTab.getView(fragment.getActivity(),fragment.baseActivityData,discuss,convertView,null);
                break;
            case 1:
                view = fragment.primaryTab.getView(fragment.getActivity(),fragment.baseActivityData,discuss,convertView,null);
                break;
            // Not reached while getItemViewType returns only 0 or 1.
            default:
                view = new View(fragment.getActivity());
                break;
        }

        return view;
    }
}
