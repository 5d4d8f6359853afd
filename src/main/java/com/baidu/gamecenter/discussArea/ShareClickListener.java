/*
 * On a tap, builds share content from the item's title, first picture and a share link, then
 * launches VideoPlayActivity with the app info, video URL, id, type and that content. It then
 * marks the video URL as read, the same key TextDiscussProvider checks, and logs event "011702"
 * with the app's package id and the owning provider's extra_index as it is at click time.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.VideoPlayActivity;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.config.UrlConfig;

class ShareClickListener implements View.OnClickListener {

    private final TextDiscussProvider provider;
    private final DiscussInfo info;
    private final Context context;

    ShareClickListener(TextDiscussProvider provider, DiscussInfo disInfo, Context c) {
        this.provider = provider;
        this.info = disInfo;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        AppInfo appinfo = info.getAppInfo();
        if (appinfo != null) {
            // The item's from value replaces the app's from param before the app info is handed to
            // the player.
            appinfo.setFromParam(info.getFrom());
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setContent(context.getResources().getString(R.string.share_discuss_text,
                info.getTitle()));
        if (info.getPictures().size() > 0) {
            // Only the first picture becomes the share image, and it is parsed as a URI string.
            shareContent.setImageUri(Uri.parse((String) info.getPictures().get(0)));
        }
        shareContent.setTitle(info.getTitle());
        // The link is the share web URL plus "&id=<id>&type=<type>"; for example id 42 and type 3
        // append "&id=42&type=3".
        shareContent.setLinkUrl(UrlConfig.getInstance(v.getContext()).getShareWebUrl() + "&id="
                + info.getId() + "&type="
                + info.getType());
        VideoPlayActivity.launch(context, appinfo, info.getVideoUrl(), info.getId(),
                info.getType(), shareContent);
        String uniqueKey = info.getVideoUrl();
        ReadRecordStore.getInstance(context).markReaded(uniqueKey);
        // With no app info the package id is logged as an empty string, and an unset extra_index
        // is logged as the text "null".
        StatisticProcessor.addEventValues(
                context,
                "011702",
                String.valueOf(info.getAppInfo() == null ? "" : info.getAppInfo()
                        .getPackageid()),
                String.valueOf((Integer) provider.getExtra(R.id.extra_index))
        );
    }
}
