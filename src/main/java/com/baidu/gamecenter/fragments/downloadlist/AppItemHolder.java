/*
 * Caches the child views of one app_list_item row. AppItemAdapter.createHolder fills it and keeps
 * it as the row's tag.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

public class AppItemHolder {
    ImageView icon;
    TextView title;
    BtnDefaultDownload downloadButton;
    TextView subtitle;
    TextView sizeText;
    TextView downloadText;
    TextView tagText;
    ImageView banner;
    View detailArea;
    View badge;
}
