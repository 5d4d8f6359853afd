/*
 * Reacts to gift-claim outcomes in the list fragment. Each outcome redraws the list. An added or
 * failed claim also shows a long toast, and the failure toast has the message filled into its
 * string.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.Toast;
import com.baidu.gamecenter.R;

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
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.gift_taken_hint_title),
                Toast.LENGTH_LONG).show();
    }

    /**
     * The failure text, whether from the server or the default, is passed as the format argument
     * of the gift_take_fail string.
     */
    @Override
    public void onFailure(String info) {
        // refresh
        fragment.createAdapter().notifyDataSetChanged();
        // show error toast
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.gift_take_fail, info), Toast.LENGTH_LONG)
                .show();
    }
}
