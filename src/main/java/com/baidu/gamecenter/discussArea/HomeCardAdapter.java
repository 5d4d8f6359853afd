/*
 * Binds AppInfo items into home card views. getView inflates card_layout and caches its views in a
 * HomeCardViewHolder tag only when nothing is recycled; bindItem then resets and fills the card,
 * starts the image load and attaches a click listener. The floating subtitle comes from
 * bindSubtitle, which reuses a Pair cached per install state in the tag_install_state_subtitle
 * extra map. If nothing is cached it draws one at random from the app's focus info list, and
 * failing that it uses a default. bindCard turns the Pair's key into the text and icon, and
 * closing the detail popup calls bindSubtitle again with allowTry true.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class HomeCardAdapter extends ItemAdapterBase {
    private static final String TAG = HomeCardAdapter.class.getSimpleName();
    /**
     * Used only by pickOtherItem to draw a random focus item.
     */
    private Random random = new Random();

    /**
     * Built lazily on the first getView from the loader's config plus rounded corners, so that
     * first call needs a non-null loader.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Both arrays are loaded once by loadFormatArrays, which bindCard calls before any formatting.
     */
    private String[] scoreFormats;
    private String[] indexFormats;

    private String formatScore(float score) {
        String result = null;
        if (scoreFormats != null) {
            // Rounded score 3 maps to index 0; for example 4.3 rounds to 4 and uses
            // scoreFormats[1]. Scores that fall outside the array return null.
            int index = (int) Math.rint(score) - 3;
            if (index < scoreFormats.length && index >= 0)
                result = String.format(scoreFormats[index], String.valueOf(score));
        }
        return result;
    }

    private void loadFormatArrays(Context context) {
        if (scoreFormats == null) {
            scoreFormats = context.getResources().getStringArray(R.array.scores);
        }
        if (indexFormats == null) {
            indexFormats = context.getResources().getStringArray(R.array.indexes);
        }
    }

    private void bindItem(Context context, ImageLoadManager loader, AppInfo item, View v) {
        HomeCardViewHolder holder = (HomeCardViewHolder) v.getTag();
        holder.vipBadge.setVisibility(View.GONE);
        holder.imageView.setImageDrawable(null);
        // contentLayout is shown again on every bind because HomeCardImageListener hides it once
        // the image finishes loading; the badge and image are cleared first since views are
        // recycled.
        holder.contentLayout.setVisibility(View.VISIBLE);

        if (item != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            if (item.hasGift())
                holder.vipBadge.setVisibility(View.VISIBLE);
            if (loader != null) {
                loader.displayImage(item.getImagePub(), holder.imageView, imageOptions, new HomeCardImageListener(this, holder));
            }
            holder.titleView.setText(item.getSname());
            v.setOnClickListener(new HomeCardClickListener(this, context, item, loader, holder));

            bindSubtitle(item, holder.scrollView, false);
        } else {
            // A null item keeps the card's slot in the layout but draws nothing.
            holder.rootView.setVisibility(View.INVISIBLE);
        }
    }

    private void initHolder(View v) {
        HomeCardViewHolder holder = new HomeCardViewHolder();
        holder.contentLayout = v.findViewById(R.id.content_layout);
        holder.imageView = (ImageView)v.findViewById(R.id.image);
        holder.titleView = (TextView)v.findViewById(R.id.card_title);
        holder.vipBadge = v.findViewById(R.id.vip_mark);
        holder.scrollView = (HomeCardScrollUpdateView) v.findViewById(R.id.card_scroll);
        holder.rootView = v;
        v.setTag(holder);
    }

    private String formatIndex(float index) {
        String result = null;
        if (indexFormats != null) {
            // Rounded index 5 maps to entry 0; for example 7.2 rounds to 7 and uses
            // indexFormats[2], and anything outside the array returns null.
            int i = (int) Math.rint(index) - 5;
            if (i < indexFormats.length && i >= 0)
                result = String.format(indexFormats[i], String.valueOf(index));
        }
        return result;
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object o, View v, ViewGroup parent) {
        if (imageOptions == null) {
            int cornerRadiusPixels = context.getResources().getInteger(R.integer.home_card_image_round_pixels);
            imageOptions = new Builder().cloneFrom(loader.getConfig())
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusPixels)).build();
        }
        View row = v;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.card_layout, null);
            initHolder(row);
        }
        bindItem(context, loader, (AppInfo) o, row);
        return row;
    }

    /**
     * 取图片上的浮动文字
     */
    public Pair pickOtherItem(ArrayList others, Pair previous) {
        Pair item = null;
        // Returns null when NetworkUtils.isEmpty reports no candidates, and returns the sole
        // element of a one-item list even if it equals previous.
        if (NetworkUtils.isEmpty(others)) {
            return null;
        }

        if (others.size() == 1)
            return (Pair) others.get(0);
        else {
            // Makes up to six random draws that skip any Pair equal to previous; if all six hit
            // it, the first element is returned, which may itself be previous.
            for (int i = 0; i < 6; i++) {
                item = (Pair) others.get(random.nextInt(others.size()));
                if (item.equals(previous))
                    continue;
                else {
                    return item;
                }
            }
            return (Pair) others.get(0);
        }
    }

    protected void bindSubtitle(AppInfo item, HomeCardScrollUpdateView scrollView, boolean allowTry) {
        // The map is cached per install state and comes from the caller through the extra; when it
        // is absent nothing is cached, and a new Pair is drawn on each bind.
        HashMap states = (HashMap) getExtra(R.id.tag_install_state_subtitle);
        Pair subItem = null;
        if (states != null) {
            subItem = (Pair) states.get(item.getInstallState());
        }
        // With allowTry, a new item is drawn even when one is cached, avoiding the cached one
        // where possible. The result then replaces the cache entry.
        if (subItem == null || allowTry) {
            subItem = pickOtherItem(item.getFocusInfoList(), subItem);
            if (subItem != null)
                if (states != null)
                    states.put(item.getInstallState(), subItem);
        }
        // The default Pair is not cached, so the next bind tries the focus list again.
        if (subItem == null) {
            subItem = new Pair("default", scrollView.getContext().getResources().getString(R.string.default_sub_title));
        }
        bindCard(subItem, scrollView, allowTry);
    }

    protected void bindCard(Pair subItem, HomeCardScrollUpdateView scrollView, boolean allowAnimate) {
        if (subItem == null || scrollView == null)
            return;
        loadFormatArrays(scrollView.getContext());
        Resources res = scrollView.getContext().getResources();
        Drawable icon = null;

        String key = (String) subItem.first;
        String value = (String)subItem.second;
        String text = value;
        // Each known key wraps the value in its own string resource and icon. An unknown key shows
        // the raw value with no icon.
        if (TextUtils.equals(key, "wan")) {
            text = String.format(res.getString(R.string.wan_already), value);
            icon = res.getDrawable(R.drawable.top_fire_2x);
        } else if (TextUtils.equals(key, "jia")) {
            text = String.format(res.getString(R.string.jia_already), value);
            icon = res.getDrawable(R.drawable.top_tag_2x);
        } else if (TextUtils.equals(key, "score")) {
            // The value must parse as a float; it is divided by 20 and rounded to one decimal, so
            // "86" becomes 4.3 and is then formatted by formatScore.
            text = formatScore( (Math.round(Float.valueOf(value) / 20 * 10) / 10f) );
            icon = res.getDrawable(R.drawable.top_star_2x);
        } else if (TextUtils.equals(key, "sonum")) {
            text = String.format(res.getString(R.string.join_already), value);
            icon = res.getDrawable(R.drawable.top_group_2x);
        } else if (TextUtils.equals(key, "cang")) {
            text = String.format(res.getString(R.string.preserve_num_already), value);
            icon = res.getDrawable(R.drawable.top_collect_2x);
        } else if (TextUtils.equals(key, "index")) {
            // The value is divided by 10, so "72" becomes 7.2 and selects indexFormats[2]; a value
            // outside the range makes the text null.
            text = formatIndex(Float.valueOf(value)/10);
            icon = res.getDrawable(R.drawable.top_clock_2x);
        } else if (TextUtils.equals(key, "default")) {
            icon = res.getDrawable(R.drawable.top_like_2x);
        }

        scrollView.setContent(icon, null, null, null, text, allowAnimate);
    }
}
