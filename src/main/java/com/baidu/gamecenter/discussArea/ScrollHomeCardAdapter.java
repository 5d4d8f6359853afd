/*
 * A variant of HomeCardAdapter for scroll_card_layout cards, with its own holder, image, click and
 * dismiss listeners, and a different statistic event. Its subtitle logic adds an editor comment,
 * stored as a "manual_brief" Pair, ahead of the parent's cached or random choice. bindCard draws
 * that Pair with the editor icon and passes every other key to the parent's formatting.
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
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.Pair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.util.HashMap;

public class ScrollHomeCardAdapter extends HomeCardAdapter {
    private static final String TAG = ScrollHomeCardAdapter.class.getSimpleName();
    /**
     * Separate from the parent's private field of the same name, which this class's getView never
     * builds.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Private, so it hides rather than overrides the parent's bindItem; getView here calls this
     * one and never the parent's.
     */
    private void bindItem(Context context, ImageLoadManager loader, AppInfo item, View v) {
        ScrollHomeCardViewHolder holder = (ScrollHomeCardViewHolder) v.getTag();
        holder.tagView.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // The tag and image are reset because views are recycled, and contentLayout is shown again
        // because ScrollHomeCardImageListener hides it after each load.
        holder.imageView.setImageDrawable(null);

        if (item != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            if (item.hasGift())
                holder.tagView.setVisibility(View.VISIBLE);
            if (loader != null) {
                // Uses this class's own imageOptions, which getView builds.
                loader.displayImage(item.getImagePub(), holder.imageView, imageOptions, new ScrollHomeCardImageListener(this, holder));
            }
            holder.titleView.setText(item.getSname());
            v.setOnClickListener(new ScrollHomeCardClickListener(this, context, item, loader, holder));

            bindSubtitle(item, holder.scrollView, false);
        } else {
            holder.rootView.setVisibility(View.INVISIBLE);
        }
    }

    private void initHolder(View v) {
        ScrollHomeCardViewHolder holder = new ScrollHomeCardViewHolder();
        holder.contentLayout = v.findViewById(R.id.content_layout);
        holder.imageView = (ImageView)v.findViewById(R.id.image);
        holder.titleView = (TextView)v.findViewById(R.id.card_title);
        holder.scrollView = (HomeCardScrollUpdateView) v.findViewById(R.id.txt_app_info_content);
        holder.tagView = v.findViewById(R.id.vip_mark);
        holder.rootView = v;
        v.setTag(holder);
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object o, View v, ViewGroup parent) {
        // Built on the first call from the loader's config, so that call needs a non-null loader.
        if (imageOptions == null) {
            int cornerRadiusPixels = context.getResources().getInteger(R.integer.home_card_image_round_pixels);
            imageOptions = new Builder().cloneFrom(loader.getConfig())
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusPixels)).build();
        }
        View row = v;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.scroll_card_layout, null);
            initHolder(row);
        }
        bindItem(context, loader, (AppInfo) o, row);
        return row;
    }

    /**
     * 已经编辑指定brief，则显示编辑指定的brief
     * 没有编辑指定，无论类型，显示一般逻辑
     */
    @Override
    protected void bindSubtitle(AppInfo item, HomeCardScrollUpdateView scrollView, boolean allowTry) {
        HashMap states = (HashMap) getExtra(R.id.tag_install_state_subtitle);
        Pair subItem = null;
        if (states != null) {
            subItem = (Pair) states.get(item.getInstallState());
        }
        // The editor comment is taken only on a normal bind with nothing cached for the install
        // state. Once cached, later normal binds reach it through the parent's cache lookup, which
        // calls the bindCard override below.
        if (subItem == null && !allowTry && !TextUtils.isEmpty(item.getEditorComment())) {
            subItem = new Pair("manual_brief", item.getEditorComment());
            if (states != null)
                states.put(item.getInstallState(), subItem);
            bindCard(subItem, scrollView, allowTry);
        } else {
            // After a popup dismiss (allowTry true), the parent draws a focus item or the default,
            // and that replaces a cached manual_brief.
            super.bindSubtitle(item, scrollView, allowTry);
        }
    }

    @Override
    protected void bindCard(Pair subItem, HomeCardScrollUpdateView scrollView, boolean allowAnimate) {
        if (subItem == null || scrollView == null)
            return;
        CharSequence key = (CharSequence) subItem.first;
        // manual_brief shows the comment text unformatted; any other key falls through to the
        // parent's key handling.
        if (TextUtils.equals(key, "manual_brief")) {
            String text = (String) subItem.second;
            Resources res = scrollView.getContext().getResources();
            Drawable icon = res.getDrawable(R.drawable.editor_comment_2x);
            scrollView.setContent(icon, null, null, null, text, allowAnimate);
        } else
            super.bindCard(subItem, scrollView, allowAnimate);
    }
}
