/*
 * Reshapes a gift row for the gift detail screen. It clears the row background and click handler,
 * sets vertical padding from the activity's resources, hides the split line, gift content and
 * status text, and shows the install button, antibrush mark and action area.
 */
package com.baidu.gamecenter.discussArea;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

/*package*/ class GiftDetailBinder implements ViewBinder {
    final ActivityGiftDetail activity;

    GiftDetailBinder(ActivityGiftDetail activity) {
        this.activity = activity;
    }

    @Override
    public void bind(View row, Object data) {
        row.setBackgroundDrawable(null);
        DiscussInfo item = (DiscussInfo) data;
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        row.findViewById(R.id.gift_detail).setPadding(0, padding, 0, padding);
        row.setOnClickListener(null);
        row.findViewById(R.id.split_line).setVisibility(View.GONE);   //上下的分隔线
        row.findViewById(R.id.gift_content).setVisibility(View.GONE);
        row.findViewById(R.id.install_btn).setVisibility(View.VISIBLE);
        row.findViewById(R.id.antibrush_mark).setVisibility(View.VISIBLE);
        row.findViewById(R.id.app_action).setVisibility(View.VISIBLE);

        row.findViewById(R.id.status_text).setVisibility(View.GONE);
        String giftContent = item.getGift().getCodeValue();
        // The code value is shown only when it is neither empty nor the string "0"; otherwise its
        // visibility stays as the layout or an earlier binding left it.
        if (!TextUtils.isEmpty(giftContent) && !TextUtils.equals(giftContent, "0")) {
            row.findViewById(R.id.gift_code_value).setVisibility(View.VISIBLE);
        }
    }
}
