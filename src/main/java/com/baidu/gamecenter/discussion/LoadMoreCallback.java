/*
 * Receives the result of a paging request started by LoadMoreClickListener and updates the
 * adapter's shared state. On success it advances the page, refreshes showMore from the loader,
 * removes posts whose id equals userId, appends the rest to the list and clears loadingMore. On
 * failure it only clears loadingMore, refreshes the list and shows an error toast.
 */
package com.baidu.gamecenter.discussion;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.Iterator;
import java.util.List;

class LoadMoreCallback implements RequestListener {
    final LoadMoreClickListener owner;

    LoadMoreCallback(LoadMoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        // The page is advanced before appending, so the next click requests the following page.
        owner.adapter.page++;
        owner.adapter.showMore = owner.adapter.loader.hasMore();
        // The filter removes entries from the loader's own list through the iterator, so the later
        // addAll reads the already filtered data.
        Iterator<DiscussInfo> iterator = ((List<DiscussInfo>) owner.adapter.loader.getDataList())
                .iterator();
        while (iterator.hasNext()) {
            // Each post's getId() must be non-null here; a null userId removes nothing, because
            // equals(null) is false.
            if (iterator.next().getId().equals(owner.adapter.userId)) {
                iterator.remove();
            }
        }
        owner.adapter.list.addAll(owner.adapter.loader.getDataList());
        // Clearing the flag before the refresh makes the footer show the more text again.
        owner.adapter.loadingMore = false;
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(BaseRequest request, int code) {
        // The page is left unchanged, so the next click retries the same page.
        owner.adapter.loadingMore = false;
        owner.adapter.notifyDataSetChanged();
        Toast.makeText(owner.adapter.context, R.string.loading_error_try_later, Toast.LENGTH_LONG).show();
    }

}
