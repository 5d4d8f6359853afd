/*
 * Caches the child views of one app card row. AppCardAdapter.createHolder fills it and stores it
 * as the row's tag, so bindView reads the views without searching for them again.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

public class AppCardHolder {
    ImageView icon;
    ImageView badge;
    ImageView thumb;
    TextView title;
    public TextView subtitle;
    public TextView sizeText;
    public TextView statusText;
    BtnDefaultDownload downloadButton;
    ImageView thumbA;
    ImageView thumbB;
    ImageView thumbC;
    public View actionArea;
    View placeholder;
}
