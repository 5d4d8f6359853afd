/*
 * Adjusts the inner app card of a reply row after binding. It always hides the action area, and
 * for entries with server-test info it shows the category as subtitle, the size, and an orange
 * status line of date and hint.
 */
package com.baidu.gamecenter.discussArea;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.AppCardHolder;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

/*package*/ class ReplyCardBinder implements ViewBinder {
    final ReplyCardAdapter owner;

    ReplyCardBinder(ReplyCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View row, Object data) {
        // The holder is the tag of child 0 of app_card, which is the card ReplyCardAdapter
        // inserts.
        AppCardHolder holder = (AppCardHolder) ((LinearLayout)row.findViewById(R.id.app_card)).getChildAt(0).getTag();
        holder.actionArea.setVisibility(View.GONE);
        DiscussInfo item = (DiscussInfo) data;
        ServerTestInfo info = item.getServerTest();
        if (info != null) {
            holder.subtitle.setText(item.getAppInfo().getCateName());
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.sizeText.setText(item.getAppInfo().getSize());
            // Html.fromHtml renders the non-breaking spaces and the grey bar that separate date
            // from hint.
            String test = info.date + "&nbsp;&nbsp;<font color='#C7C7C7'>|&nbsp;&nbsp;</font>" + info.hint;
            holder.statusText.setText(Html.fromHtml(test));
            holder.statusText.setTextColor(0xFFFF803B);
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, row.getContext().getResources().getDimensionPixelSize(R.dimen.font_small));
        }
    }
}
