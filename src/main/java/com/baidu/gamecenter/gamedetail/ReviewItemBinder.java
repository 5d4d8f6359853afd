/*
 * Fills a gift list row from a DiscussInfo. It shows the remaining count against the total as HTML
 * text, with a color picked by whether any gifts remain. It also hides two row parts and makes the
 * action button follow the status view's visibility.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

/**
 * 绑定礼包列表项的视图.
 */
class ReviewItemBinder implements ViewBinder {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个礼包列表项视图绑定器.
     *
     * @param owner 上级UI实体
     */
    ReviewItemBinder(GameDetailFragmentInfo owner) {
        fragment = owner;
    }

    @Override
    public void bind(View view, Object data) {
        // The data must be a DiscussInfo holding a gift, otherwise the cast or the gift access
        // throws.
        DiscussInfo discussInfo = (DiscussInfo) data;
        final GiftInfo item = discussInfo.getGift();
        ((TextView) view.findViewById(R.id.gameName)).setMaxLines(1);
        view.findViewById(R.id.finish_over).setVisibility(View.GONE);
        view.findViewById(R.id.gift_item_number_add).setVisibility(View.GONE);

        // Remaining is total minus given out; for example, 100 total with 40 given out shows 60.
        int remainderNum = item.getTotalNum() - item.getGiveOutNum();
        // The first color is used only when exactly zero remain, and the second otherwise.
        String style = item.getTotalNum() - item.getGiveOutNum() == 0 ? "#999999"
                : "#ff9521";
        // The format string takes the color, the remaining count and the total, in that order.
        String str = fragment
                .getString(R.string.text_deposit_amount, style,
                        remainderNum, item.getTotalNum());

        ((TextView) view.findViewById(R.id.has_amount)).setText(Html
                .fromHtml(str));
        // The button copies whatever visibility the status view already has in this row.
        if (view.findViewById(R.id.gift_item_status).getVisibility() != View.VISIBLE) {
            view.findViewById(R.id.gift_item_button).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.gift_item_button).setVisibility(View.VISIBLE);
        }
    }
}
