package com.baidu.gamecenter.discussArea;

import android.widget.Toast;

/**
 * Every outcome redraws the list. Success and failure also show a toast, and failure inserts the
 * server's info into a format string.
 */
class GiftListActionCallback implements GiftActionCallback {
    final GiftListFragment fragment;

    GiftListActionCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemAdded(GiftInfo item) {
        // refresh
        fragment.createAdapter().notifyDataSetChanged();
        // show success toast
        Toast.makeText(fragment.getActivity(), fragment.getString(2131297387),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String info) {
        // refresh
        fragment.createAdapter().notifyDataSetChanged();
        // show error toast
        Toast.makeText(fragment.getActivity(),
                fragment.getString(2131297379, info), Toast.LENGTH_LONG)
                .show();
    }
}
