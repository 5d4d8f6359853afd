/*
 * Caches the child views of a gift progress row. ProgressItemAdapter creates it once per inflated
 * row, calls bindViews, then stores it as the row's tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.R;

class ProgressItemHolder {
    TextView rankText;
    TextView statusText;
    TextView nameText;
    ProgressBar progressBar;
    TextView percentText;
    TextView sizeText;
    TextView speedText;
    View divider;

    /**
     * Looks up every field once from the row. The layout must contain all these ids.
     */
    void bindViews(View view) {
        rankText = (TextView) view.findViewById(R.id.giftRank);
        nameText = (TextView) view.findViewById(R.id.giftName);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        percentText = (TextView) view.findViewById(R.id.progressText);
        sizeText = (TextView) view.findViewById(R.id.giftSize);
        speedText = (TextView) view.findViewById(R.id.codeSpeed);
        divider = view.findViewById(R.id.divider);
        statusText = (TextView) view.findViewById(R.id.giftStatus);
    }
}
