/*
 * Renders one gift row from a DiscussInfo into item_gift, showing the gift's remaining codes,
 * progress bar, description and cover, and switching between a grab button and a held-gift panel.
 * bindItem sets the gift carried by the DiscussInfo against the copy that GiftManager stores
 * locally. When a stored copy exists, the row shows the held number, fills missing fields of that
 * copy from the server data, and saves it through a GiftSaveRunnable. A status icon marks games
 * that are installed, or otherwise gifts that are hot. Clicks go to GiftClickListener for the
 * footer and to GiftDetailClickListener for the whole row.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.BtnGrabGift;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;

public class GiftItemView extends ItemAdapterBase {

    public GiftItemView() {
        // getView reads this layout id whenever it must inflate a new row.
        layoutId = R.layout.item_gift;
    }

    /**
     * The fragment and gift-id extras are read here, once per holder, so putExtra must come before
     * the first getView; later changes to those extras do not reach existing buttons.
     */
    private void setupHolder(View view) {
        GiftViewHolder holder = new GiftViewHolder();
        holder.coverImage = (ImageView) view.findViewById(R.id.gift_cover_image);
        holder.titleText = (TextView) view.findViewById(R.id.gift_title_text);
        holder.priceText = (TextView) view.findViewById(R.id.gift_price_text);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.gift_progress_bar);
        holder.descText = (TextView) view.findViewById(R.id.gift_desc_text);
        holder.grabButton = (BtnGrabGift) view.findViewById(R.id.btn_get_gift);
        holder.grabButton.setFragment((Fragment) getExtra(R.id.from_fragment_obj));
        holder.grabButton.setGiftId((String) getExtra(R.id.from_gift_id));
        holder.giftLayout = view.findViewById(R.id.get_gift_layout);
        holder.countText = (TextView) view.findViewById(R.id.tv_gift_count);
        holder.footerLayout = view.findViewById(R.id.gift_footer);
        holder.tipText = (TextView) view.findViewById(R.id.gift_tip_text);
        holder.statusIcon = (ImageView) view.findViewById(R.id.gift_status_icon);
        view.setTag(holder);
    }

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View view, ViewGroup parent) {
        DiscussInfo item = (DiscussInfo) data;
        if(null == view) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            setupHolder(view);
        } else if (view.getTag() == null){
            // 复用的view可能没有holder
            setupHolder(view);
        }
        bindItem(context, imageLoader, item, view);
        // Runs after bindItem, so the binders see the row already filled for this item.
        notifyBinders(view, item);
        return view;
    }

    protected void bindItem(Context context, ImageLoadManager imageLoader,
            DiscussInfo data, View view) {
        // item2 is the server gift carried by the list entry; item is GiftManager's stored copy
        // for a held gift, or null when there is none.
        com.baidu.gamecenter.data.GiftInfo item2 = data.getGift();
        GiftInfo item = GiftManager.getInstance(context).getGift(item2.getGiftId());
        GiftViewHolder holder = (GiftViewHolder) view.getTag();

        // Starts each bind in the not-held state, because a recycled row may have shown a held
        // gift before.
        holder.priceText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusIcon.setImageBitmap(null);

        holder.titleText.setText(item2.getGiftName());

        String codeTips = item2.getCodeValue();

        String leftNumText = null;
        holder.tipText.setVisibility(View.GONE);
        // Remaining codes are total minus given out. Exactly zero uses the #bdbdbd colour and
        // gift_no_code with the total; otherwise #ff5915 and gift_code_left with the remainder, so
        // 100 total and 40 given out shows 60 left.
        if (item2.getTotalNum() - item2.getGiveOutNum() == 0) {
            leftNumText = context.getString(R.string.gift_no_code, "#bdbdbd", item2.getTotalNum());
            // A code value of "0" keeps the tip hidden; any other value, null included, is shown
            // through code_tips.
            if(!TextUtils.equals(codeTips, "0")){
                holder.tipText.setText(Html.fromHtml(context.getString(R.string.code_tips, "#bdbdbd", codeTips)));
                holder.tipText.setVisibility(View.VISIBLE);
            }
        } else {
            leftNumText = context.getString(R.string.gift_code_left, "#ff5915",
                    item2.getTotalNum() - item2.getGiveOutNum());
            if(!TextUtils.equals(codeTips, "0")){
                holder.tipText.setText(Html.fromHtml(context.getString(R.string.code_tips, "#ff5915", codeTips)));
                holder.tipText.setVisibility(View.VISIBLE);
            }
        }
        holder.priceText.setText(Html.fromHtml(leftNumText));
        // The bar shows what is left against the total, so the example above gives max 100 and
        // progress 60.
        holder.progressBar.setMax(item2.getTotalNum());
        holder.progressBar.setProgress(item2.getTotalNum() - item2.getGiveOutNum());

        if (TextUtils.isEmpty(item2.getIntro())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(Html.fromHtml(item2.getIntro()));
        }

        // Description height follows NetworkUtils.useSingleLine: a single line, or else up to two
        // lines.
        if(NetworkUtils.useSingleLine(context)) {
            holder.descText.setSingleLine(true);
        } else {
            holder.descText.setSingleLine(false);
            holder.descText.setMaxLines(2);
        }

        // The default cover is set first so a recycled row never shows the previous icon, and it
        // stays when the item has no app icon URL.
        holder.coverImage.setImageResource(R.drawable.icon_default_half_gift);
        if(data.getAppInfo() != null && !TextUtils.isEmpty(data.getAppInfo().getIconUrl())) {
            imageLoader.displayImage(data.getAppInfo().getIconUrl(), holder.coverImage);
        }

        // 如果已经获取礼包则显示已获取样式
        if (item != null) {
            // giftLayout 的显示逻辑和其他按钮互斥
            holder.priceText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.giftLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(item.getNumber());

            // The footer opens the code dialog, which this branch sets only for a held gift.
            holder.footerLayout.setOnClickListener(new GiftClickListener(this, context, item, item2));
            // Records whether any field of the stored copy was filled from server data, so the
            // database write is submitted at most once per bind.
            boolean changed = false;
            if (TextUtils.isEmpty(item.getDescription()) && !TextUtils.isEmpty(item2.getUsage())) {
                item.setDescription(item2.getUsage());
                changed = true;
            }
            com.baidu.gamecenter.data.AppInfo appInfo = item2.getAppInfo();
            // App fields are copied only when the stored copy lacks a package name and the server
            // app has one; setDownloadUrl receives the docid and setDownloadInner the download
            // URL.
            if (TextUtils.isEmpty(item.getPackageName()) && appInfo != null
                    && !TextUtils.isEmpty(appInfo.getPackageName())) {
                item.setDownloadUrl(appInfo.getDocid());
                item.setDownloadInner(appInfo.getDownloadUrl());
                item.setIcon(appInfo.getIconUrl());
                item.setAppName(appInfo.getSname());
                item.setPackageName(appInfo.getPackageName());
                item.setVersionCode(appInfo.getVersionCode());
                changed = true;
            }
            // The stored expiry time is replaced by the server value whenever the two differ.
            if (!TextUtils.equals(item.getExpiredTime(), item2.getExpiredTime())) {
                item.setExpiredTime(item2.getExpiredTime());
                changed = true;
            }
            if (changed) {
                // The save is handed to AsyncTaskBase instead of running inline, so the in-memory
                // copy is already changed when this returns.
                AsyncTaskBase.execute(new GiftSaveRunnable(this, context, item));
            }
            // A held gift hides the grab button and also the code tip set earlier in this bind.
            holder.grabButton.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.giftLayout.setVisibility(View.GONE);
            holder.grabButton.setVisibility(View.VISIBLE);
        }


        // The button is bound in both states, with its callback taken from the fragment-for-click
        // extra.
        holder.grabButton.bindGift(item2, (GiftActionCallback) getExtra(R.id.from_fragment_obj_for_btn_on_click));
        boolean isInstalled = false;
        // Scans the installed game items for the gift's package; the first match shows the
        // installed label and stops the loop.
        for(Object localObj : AppManager.getInstance(context).getItemsByCategory("game")) {
            AppItem localApp = (AppItem) localObj;
            if (item2.getAppInfo() != null
                    && TextUtils.equals(localApp.getPackageName(), item2.getAppInfo().getPackageName())) {
                isInstalled = true;
                holder.statusIcon.setImageResource(R.drawable.label_installed);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The hot label is used only when no installed label was set, so the installed label takes
        // precedence.
        if (!isInstalled && item2.isHot()) {
            holder.statusIcon.setImageResource(R.drawable.hot_label);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new GiftDetailClickListener (this, item2, data, context));

        //show or hide the blank area according to the extra
        if (getExtra(R.id.tag_outscroll_sending_hide) != null) {
        	// When the extra is present, true shows blank_area and false hides it; when it is
        	// absent, the area keeps its previous visibility.
        	view.findViewById(R.id.blank_area).setVisibility((Boolean)getExtra(R.id.tag_outscroll_sending_hide) ? View.VISIBLE : View.GONE);
        }
    }
}
