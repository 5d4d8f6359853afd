/*
 * Completes a load-more request started by MoreCommentsClickListener. On success it advances the
 * page, copies the server's hasMore flag, appends the fetched discussions to the adapter's recent
 * list and refreshes the list. On failure it refreshes the list and shows an error toast. Both
 * paths clear pending, so the more row accepts taps again.
 */
package com.baidu.gamecenter.gamedetail;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import java.util.Iterator;

class MoreCommentsLoadCallback implements RequestListener {
    final MoreCommentsClickListener listener;

    MoreCommentsLoadCallback(MoreCommentsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        MoreCommentsClickListener clickListener = this.listener;
        // pageNo advances only here, so the next tap asks for the following page.
        ++clickListener.adapter.fragment.pageNo;
        this.listener.adapter.fragment.hasMore = this.listener.adapter.fragment.relatedRequest.hasMore();
        // Removal goes through the iterator of the request's own item list. The addAll below
        // therefore sees the filtered list, and the loop avoids a ConcurrentModificationException.
        Iterator iterator = this.listener.adapter.fragment.relatedRequest.getItems().iterator();

        // drop the entry that belongs to the game itself
        while(iterator.hasNext()) {
            if(((DiscussInfo)iterator.next()).getId().equals(this.listener.adapter.fragment.detail.getPackageid())) {
                iterator.remove();
            }
        }

        this.listener.adapter.recentComments.addAll(this.listener.adapter.fragment.relatedRequest.getItems());
        this.listener.adapter.fragment.pending = false;
        // With pending cleared, showReplyButton shows the more label again, or the row is hidden
        // if hasMore is now false.
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(BaseRequest request, int errorCode) {
        this.listener.adapter.fragment.pending = false;
        this.listener.adapter.notifyDataSetChanged();
        Toast.makeText(this.listener.adapter.context, R.string.loadmore_error_message, Toast.LENGTH_LONG).show();
    }
}
