/*
 * Completes a gift claim started with a GiftCodeRequest, and in both outcomes removes the gift id
 * from requestedGiftIds first. On success it builds a local GiftInfo from the claimed gift, its
 * app and the returned code, then saves it to the database. It caches the entry only when it
 * belongs to the cached uid, tells the callback, and starts the app's update when a package name
 * is present. On failure the callback gets the server's info text, or a default message when that
 * text is empty.
 */
package com.baidu.gamecenter.discussArea;

import android.text.TextUtils;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class GiftRequestCallback implements RequestListener {
    final GiftManager owner;
    final GiftCodeRequest request;
    /**
     * The uid the claim is filed under. It is stored as the entry's uid and compared with the
     * manager's cachedUid.
     */
    final String categoryKey;
    final GiftActionCallback callback;
    final com.baidu.gamecenter.data.GiftInfo giftItem;

    GiftRequestCallback(GiftManager owner, com.baidu.gamecenter.data.GiftInfo giftItem,
                        GiftCodeRequest request, String categoryKey, GiftActionCallback callback) {
        this.owner = owner;
        this.giftItem = giftItem;
        this.request = request;
        this.categoryKey = categoryKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseRequest req) {
        // remove the id from the requested gift set
        owner.requestedGiftIds.remove(giftItem.getGiftId());

        // create entry
        GiftInfo entry = new GiftInfo();
        entry.setExpiredTime(giftItem.getExpiredTime());

        // App fields are copied only when the gift carries an AppInfo. Otherwise they keep
        // GiftInfo's defaults.
        if (giftItem.getAppInfo() != null) {
            AppInfo appInfo = giftItem.getAppInfo();
            entry.setDownloadUrl(appInfo.getDocid());
            entry.setDownloadInner(appInfo.getDownloadUrl());
            entry.setIcon(appInfo.getIconUrl());
            entry.setAppName(appInfo.getSname());
            entry.setPackageName(appInfo.getPackageName());
            entry.setVersionCode(appInfo.getVersionCode());
        }
        entry.setGiftId(giftItem.getGiftId());
        entry.setName(giftItem.getGiftName());
        // The code parsed by GiftCodeRequest becomes the entry's number.
        entry.setNumber(request.code);
        entry.setUid(categoryKey);
        entry.setDescription(giftItem.getUsage());
        // insert into database
        owner.database.saveGift(entry);
        // if the record is for the same uid
        if (TextUtils.equals(categoryKey, owner.cachedUid)) {
            // set cache value
            synchronized (owner.giftsById) {
                // The map gives lookup by id, and inserting at index 0 puts the newest claim first
                // in the list. Both are changed under one lock.
                owner.giftsById.put(entry.getGiftId(), entry);
                owner.gifts.add(0, entry);
            }
        }
        if (callback != null) {
            callback.onItemAdded(entry);
        }
        // A missing AppInfo or an empty package name skips both the update and the float tip.
        if (giftItem.getAppInfo() != null &&
                !TextUtils.isEmpty(giftItem.getAppInfo().getPackageName())) {
            DownloadUtil.startUpdate(owner.context, giftItem.getAppInfo().toMyApp());
            FloatTipView.getInstance(owner.context).show(System.currentTimeMillis());
        }
    }

    @Override
    public void onFailure(BaseRequest req, int errorCode) {
        // remove the id from the requested gift set
        owner.requestedGiftIds.remove(giftItem.getGiftId());
        if (callback != null) {
            // isEmpty covers both null and empty text. If info was never parsed it is null, so the
            // default string is used.
            if (TextUtils.isEmpty(request.info)) {
                callback.onFailure(owner.context.getString(R.string.gift_take_error));
            } else {
                callback.onFailure(request.info);
            }
        }
    }
}
