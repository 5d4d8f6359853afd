/*
 * Handles the reply to a GiftStatusRequest. On success it drops each cached gift whose id the
 * server returned, deletes it from the database, and then notifies the optional ResultListener. On
 * failure it passes the error code on as a string.
 */
package com.baidu.gamecenter.discussArea;

import java.util.Iterator;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.request.ResultListener;

class DeleteGiftsCallback implements RequestListener {
    final GiftManager owner;
    final ResultListener callback;

    DeleteGiftsCallback(GiftManager owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseRequest req) {
        GiftStatusRequest request = (GiftStatusRequest) req;
        // GiftRequestCallback holds the same giftsById lock when it adds to gifts, so removal here
        // cannot interleave with an insertion.
        synchronized (owner.giftsById) {
            for (Iterator<GiftInfo> i = owner.gifts.iterator(); i.hasNext();) {
                GiftInfo item = i.next();
                if (request.giftIds.contains(item.getGiftId())) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is being walked.
                    i.remove();
                    // delete from database
                    owner.database.deleteGift(item);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(BaseRequest req, int errorCode) {
        if (callback != null) {
            callback.onError(String.valueOf(errorCode));
        }
    }
}
