/*
 * Holds the child views of one app recommendation row; AppDiscussProvider.createViewHolder fills
 * it once and stores it as the row's tag.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.PopupShareView;

class AppViewHolder {

    ImageView icon;
    TextView title;
    PopupShareView shareView;
    BtnDefaultDownload downloadButton;
    ImageView tagIcon;
    TextView countText;
    TextView descText;
}
