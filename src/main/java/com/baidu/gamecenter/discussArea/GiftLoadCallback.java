/*
 * Handles each page response of the paged gift-list load started by GiftManager.requestGifts. A
 * non-empty page stores its new gifts and asks for the next page. An empty page ends the load and
 * answers the waiting listeners. If the user logged out or switched account while the request was
 * out, the pending listeners are dropped and the loading flag is reset under the manager's lock.
 */
package com.baidu.gamecenter.discussArea;

import android.text.TextUtils;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.sapi2.SapiAccountManager;

import java.util.List;

class GiftLoadCallback implements RequestListener {
	/**
	 * The account the load was started for; it is compared with the live session so stale results
	 * are dropped.
	 */
	final String uid;
	final GiftManager owner;

	GiftLoadCallback(GiftManager owner, String uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		GiftListRequest giftRequest = (GiftListRequest) request;
		// Only a positive total overwrites the saved count, so a page that reports 0 keeps the
		// earlier value.
		if (giftRequest.getGiftTotalCount() > 0) {
			this.owner.saveGiftTotalCount(giftRequest.getGiftTotalCount());
		}

		if ((!this.owner.accountManager.isLoggedIn())
				|| (!TextUtils.equals(SapiAccountManager.getInstance()
						.getSession().uid, this.uid))) {
			// 未登录或者GiftListRequest返回时本地已登出
			synchronized (this.owner.lock) {
				this.owner.listeners.clear();
				this.owner.loading = false;
			}
			return;
		}
		List<GiftInfo> localGifts = giftRequest.getGifts();
		if (!NetworkUtils.isEmpty(localGifts)) {
			for (GiftInfo gift : localGifts) {
				// Gifts already cached for this user are skipped, so a repeated load does not
				// store duplicates.
				if (this.owner.getGift(gift.getGiftId()) == null) {
					synchronized (this.owner.giftsById) {
						gift.setUid(this.uid);
						this.owner.database.saveGift(gift);
						this.owner.giftsById.put(gift.getGiftId(), gift);
						this.owner.gifts.add(gift);
					}
				}
			}

			// Page n+1 is fetched after page n until the server returns an empty page, which ends
			// the chain in the else branch.
			this.owner.requestGifts(giftRequest.getPage() + 1, this.uid);
		} else {
			this.owner.notifyListeners(true);
			if (!TextUtils.isEmpty(this.uid)) {
				this.owner.saveLastLoadUid(this.uid);
			}
		}
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {
		if ((!this.owner.accountManager.isLoggedIn())
				|| (!TextUtils.equals(SapiAccountManager.getInstance()
						.getSession().uid, this.uid))) {
			// 未登录或者GiftListRequest返回时本地已登出
			synchronized (this.owner.lock) {
				this.owner.listeners.clear();
				this.owner.loading = false;
			}
		} else
			this.owner.notifyListeners(false);
	}
}
