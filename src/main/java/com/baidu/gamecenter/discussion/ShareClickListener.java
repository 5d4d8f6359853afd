/*
 * Handles a click on a header card's click area. It builds ShareContent from the adapter's item
 * title, a share link with the item's id and type appended, and the card image when one exists,
 * then launches the video screen with the card's link and that share content.
 */
package com.baidu.gamecenter.discussion;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.VideoPlayActivity;
import com.baidu.gamecenter.data.ContentBlock;
import com.baidu.gamecenter.util.config.UrlConfig;

class ShareClickListener implements
        OnClickListener {
    final DiscussAdapter adapter;
    final ContentBlock item;
    
    ShareClickListener(DiscussAdapter adapter, ContentBlock item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ShareContent shareContent = new ShareContent();
        // The content is a string resource formatted with the item title.
        shareContent.setContent(adapter.context.getResources().getString(R.string.discuss_share_content, adapter.itemTitle));
        shareContent.setTitle(adapter.itemTitle);
        // Example: with id "42" and type 3, the text "&id=42&type=3" is appended to the share base
        // URL.
        shareContent.setLinkUrl(UrlConfig.getInstance(v.getContext()).getShareWebUrl() + "&id=" + adapter.itemId + "&type="
                + adapter.itemType);
        // Without an image URL, no image is attached to the share.
        if (!TextUtils.isEmpty(item.getImageUrl()))
            shareContent.setImageUri(Uri.parse(item.getImageUrl()));
        VideoPlayActivity.launch(adapter.context, adapter.discussInfo, item.getLink(), adapter.itemId, adapter.itemType, shareContent);
    }

}
