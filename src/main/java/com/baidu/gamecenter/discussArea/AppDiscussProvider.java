/*
 * Builds and fills a list row for one HomePageRecInfo recommendation. getView inflates the layout
 * only when no row is passed in, and createViewHolder caches that row's child views in its tag.
 * bindView then fills the row on every call, whether the row is new or recycled. It turns the
 * record into an AppInfo for the download button, loads a rounded icon, sets up sharing and the
 * icon click, and shows the first focus entry as a tag image plus a count and a description. The
 * rounded display options are built on the first getView and reused after that.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.HomePageRecInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.PopupShareView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.Pair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppDiscussProvider extends ItemAdapterBase {

    private static final String TAG = AppDiscussProvider.class.getSimpleName();
    /**
     * Null until the first getView, which builds it once from the loader's config with a rounded
     * displayer.
     */
    private DisplayImageOptions displayOptions;

    public AppDiscussProvider() {
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        if (displayOptions == null) {
            // The radius comes from an integer resource, and cloneFrom keeps the loader's other
            // display settings.
            int radius = context.getResources().getInteger(R.integer.discuss_photo_rounded_radius);
            displayOptions = new Builder()
                    .cloneFrom(loader.getConfig())
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius))
                    .build();
        }
        HomePageRecInfo info = (HomePageRecInfo) data;
        View v = convertView;
        // createViewHolder must run before bindView on a fresh row, because bindView reads the
        // holder back from the view tag; a passed-in row is expected to carry a holder already.
        if (null == v) {
            v = LayoutInflater.from(context).inflate(R.layout.discuss_strategy_gift, null);
            createViewHolder(v);
        }
        bindView(context, loader, info, v);
        return v;
    }

    private void bindView(Context context, ImageLoadManager loader, HomePageRecInfo info, View v) {
        // With a null context or info the row keeps whatever it showed before.
        if (context == null || info == null) {
            return;
        }
        Resources res = context.getResources();
        AppViewHolder holder = (AppViewHolder) v.getTag();
        BtnDefaultDownload downloadButton = holder.downloadButton;
        downloadButton.setEnabled(true);
        // The AppInfo cached on the button tag is reused while its install-state key still matches
        // this record, so a recycled button keeps the same object for the same package and
        // version.
        AppInfo curAppInfo = (AppInfo) downloadButton.getTag(R.id.tag_app_info);

        // The key is makeAppKey(backup field, page index); a missing tag or a different key leads
        // to a fresh AppInfo.
        if (curAppInfo == null || !TextUtils
                .equals(curAppInfo.getInstallState(),
                        AppUtils.makeAppKey(info.getBackupField(), info.getPageIndex()))) {
            // HomePageRecInfo fields are mapped onto app fields: subtitle becomes the download
            // URL, tips the icon URL, backup field the package name, jump URL the signature MD5,
            // page index the version code and extra title the version name.
            AppInfo tmpAppInfo = new AppInfo();
            tmpAppInfo.setInstallState(AppUtils.makeAppKey(info.getBackupField(), info.getPageIndex()));
            tmpAppInfo.setFromParam(info.getFromParam());
            tmpAppInfo.setSname(info.getName());
            tmpAppInfo.setDownloadUrl(info.getSubtitle());
            tmpAppInfo.setIconUrl(info.getTips());
            tmpAppInfo.setPackageName(info.getBackupField());
            tmpAppInfo.setSignMd5(info.getJumpUrl());
            tmpAppInfo.setSname(info.getName());
            tmpAppInfo.setVersionCode(info.getPageIndex());
            tmpAppInfo.setVersionName(info.getExtraTitle());
            curAppInfo = tmpAppInfo;
            // Stored on the button so the next bind of this row can compare keys instead of
            // rebuilding.
            downloadButton.setTag(R.id.tag_app_info, curAppInfo);
        }

        // The from param is set before bind so the button has it when it takes the app info.
        downloadButton.setFrom(curAppInfo.getFromParam());
        downloadButton.bind(curAppInfo);

        holder.title.setText(info.getName());
        loader.displayImage(info.getImgUrl(), holder.icon, this.displayOptions, null);
        holder.shareView.initShare(context, info.getShareContent());
        holder.shareView.setStatistics("010216", null);
        holder.icon.setTag(info);
        // A new listener is attached on each bind, and it reads the record back from the icon tag
        // set just above.
        holder.icon.setOnClickListener(new AppItemClickListener(this, context, loader));
        ArrayList<Pair<Integer, String>> focuses = info.getFocusInfos();
        // Only the first focus pair is used, and its first value picks the tag drawable: 2, 1, or
        // the default for anything else.
        if (focuses != null && focuses.size() != 0) {
            Pair<Integer, String> focus1 = focuses.get(0);
            int type = focus1.first;
            if (2 == type) {
                holder.tagIcon.setBackgroundDrawable(res.getDrawable(R.drawable.light_new_server));
            } else if (1 == type) {
                holder.tagIcon.setBackgroundDrawable(res.getDrawable(R.drawable.light_new_test));
            } else {
                holder.tagIcon.setBackgroundDrawable(res
                        .getDrawable(R.drawable.light_new_default));
            }

            // matches() needs the whole string to be leading digits followed only by non-digits.
            // For example "123abc" gives count "123" and description "abc", while "12a3" does not
            // match and the two text views keep their earlier text.
            Pattern pattern = Pattern.compile("^(\\d+)\\D*");
            Matcher matcher = pattern.matcher(focus1.second);
            if (matcher.matches()) {
                String number = matcher.group(1);
                int count = Integer.parseInt(number);
                String description = focus1.second.substring(number.length());
                // Counts of 10000000 or more show as "9999999".
                number = count >= 10000000 ? "9999999" : number;
                holder.countText.setText(number);
                holder.descText.setText(description);
            }
        }
    }

    /**
     * Looks up each child view once and stores them in a holder set as the row's tag, which
     * bindView reads on every bind.
     */
    private void createViewHolder(View v) {
        AppViewHolder holder = new AppViewHolder();
        holder.icon = (ImageView) v.findViewById(R.id.image_icon);
        holder.title = (TextView) v.findViewById(R.id.txt_title);
        holder.shareView = (PopupShareView) v.findViewById(R.id.image_share);
        holder.downloadButton = (BtnDefaultDownload) v.findViewById(R.id.btn_download);
        holder.tagIcon = (ImageView) v.findViewById(R.id.image_tag_icon);
        holder.countText = (TextView) v.findViewById(R.id.text_number);
        holder.descText = (TextView) v.findViewById(R.id.text_desc);
        v.setTag(holder);
    }
}
