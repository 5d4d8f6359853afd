/*
 * Receives the result of the gift-list request that ExpandLoadClickListener starts, and updates
 * the "all" tab through that listener's adapter and fragment. Both outcomes put back the "more"
 * label and icon that the click replaced with a loading label. On success the fetched items are
 * wrapped into rows, inserted into the fragment's list, and the adapter is redrawn.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.ArrayList;

class ExpandLoadCallback implements RequestListener {
    final Context context;
    final ExpandLoadClickListener parent;

    ExpandLoadCallback(ExpandLoadClickListener expandLoadClickListener, Context context) {
        this.parent = expandLoadClickListener;
        this.context = context;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {
        // The label is restored before the item list is checked, so the label comes back even when
        // the request returns no list.
        this.parent.textView.setText(R.string.common_label_more);
        this.parent.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.comment_loadmore_icon), null);
        ArrayList<DiscussInfo> arrayList = (ArrayList) ((DiscussListRequest) baseRequest).getItems();
        if (arrayList != null) {
            // New rows are inserted just before the expand row, so the expand row stays below
            // them. That row must still be in listRows, because indexOf returning -1 would make
            // addAll throw.
            this.parent.adapter.fragment.listRows.addAll(this.parent.adapter.fragment.listRows.indexOf(this.parent.item), this.parent.adapter.fragment.wrapTagItems(arrayList));
            // When the loader reports no further pages, showCollapse turns false. The next getView
            // of the expand row then hides its arrow, so that row can start no more loads.
            if (!this.parent.adapter.fragment.giftLoader.hasMore()) {
                this.parent.adapter.showCollapse = false;
            }
            this.parent.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(BaseRequest baseRequest, int message) {
        this.parent.textView.setText(R.string.common_label_more);
        this.parent.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.comment_loadmore_icon), null);
    }
}
