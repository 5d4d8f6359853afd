/*
 * Caches the child views of one ranked app row. RankedAppAdapter.createHolder fills it and stores
 * it as the row's tag so bindView can reach every view directly.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

public class RankedAppHolder {
    ImageView icon;
    ImageView badge;
    ImageView thumb;
    TextView title;
    RelativeLayout container;
    TextView sizeText;
    TextView downloadText;
    TextView statusText;
    BtnDefaultDownload downloadButton;
    View divider;
    TextView rankText;
    ImageView rankIcon;
    View placeholder;
}
