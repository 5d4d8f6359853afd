/*
 * Reacts to gift actions on a tag list. Every callback redraws the list through the adapter
 * returned by createAdapter. Adding an item also shows the today-full notice, and a failure shows
 * the fetch-failed text with the given message; both are long toasts.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.Toast;

import com.baidu.gamecenter.R;

class TagListActionListener implements GiftActionCallback {
    final TagListFragment fragment;

    TagListActionListener(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemAdded(GiftInfo giftInfo) {
        this.fragment.createAdapter().notifyDataSetChanged();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.tip_todayfull), 1).show();
    }

    @Override
    public void onFailure(String str) {
        this.fragment.createAdapter().notifyDataSetChanged();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.tip_fetchfailed, new Object[]{str}), 1).show();
    }
}
