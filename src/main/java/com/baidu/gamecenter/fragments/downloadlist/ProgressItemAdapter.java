/*
 * Binds a GiftInfo into a gift_progress_item row. The row shows a rank line, a status hint, the
 * gift name, a bar of remaining codes, the intro and an optional code value. A new row gets a
 * ProgressItemHolder through bindViews, stored as its tag, and reused rows read that holder back.
 * The rank and the package name are read by key through getExtra, not from the gift. Unlike the
 * other adapters here, the layout is fixed and notifyBinders is not called.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

public class ProgressItemAdapter extends ItemAdapterBase {

    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_progress_item, null);
            ProgressItemHolder progressHolder = new ProgressItemHolder();
            progressHolder.bindViews(convertView);
            convertView.setTag(progressHolder);
        }

        if (data != null) {
            ProgressItemHolder holder = (ProgressItemHolder) convertView.getTag();
            GiftInfo gift = (GiftInfo) data;
            // When no rank extra is set, rankText is left as it is.
            Integer rank = (Integer) getExtra(R.id.positionTagKey);
            if (rank != null) {
                holder.rankText.setText(context.getString(R.string.home_banner_gre_total_num, rank));
            }

            // The installed hint is used only when the extra package name equals the package id of
            // the gift's app. A missing app info or package name gives the generic hint.
            String packageName = (String) getExtra(R.id.packageName);
            if (packageName != null && gift.getAppInfo() != null
                    && TextUtils.equals(packageName, gift.getAppInfo().getPackageid())) {
                holder.statusText.setText(R.string.home_banner_gre_gift_hint_from_installed);
            } else {
                holder.statusText.setText(R.string.home_banner_gre_gift_hint);
            }

            holder.nameText.setText(gift.getGiftName());
            // With a total of 500 and 120 given out, remain is 380. The bar then gets max 500 and
            // progress 380, and the text reads 380 of 500.
            int remain = gift.getTotalNum() - gift.getGiveOutNum();
            holder.progressBar.setMax(gift.getTotalNum());
            holder.progressBar.setProgress(remain);
            holder.percentText.setText(Html.fromHtml(context.getString(R.string.home_banner_gre_gift_amount, remain,
                    gift.getTotalNum())));
            holder.sizeText.setText(gift.getIntro());
            // A code value of exactly "0" hides the code text and its divider. Any other value,
            // null included, is shown in color #999999 through Html.fromHtml.
            if ("0".equals(gift.getCodeValue())) {
                holder.speedText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.speedText.setText(Html.fromHtml(context.getString(R.string.gift_item_code_value,
                        "#999999", gift.getCodeValue())));
                holder.speedText.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // With null data the row is returned unchanged, except that a new row was inflated.
        return convertView;
    }

}
