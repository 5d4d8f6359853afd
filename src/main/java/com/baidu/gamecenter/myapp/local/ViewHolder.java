/*
 * Caches the child views of one app row, reached through the row's tag by adapters and flip
 * animations.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

/**
 * MyApp ViewHolder
 */
class ViewHolder {
    TextView name;
    ImageView icon;
    TextView statusText;
    TextView versionText;

    TextView countText;
    TextView scoreText;
    TextView sizeText;
    BtnDefaultDownload downloadButton;

    /**
     * Flip animations swap the visibility of progressContainer and actionContainer and re-enable
     * actionContainer and menuContainer when a flip ends.
     */
    View actionContainer;
    View menuContainer;
    View progressContainer;

    TextView menuText;
    TextView progressText;
    TextView percentText;
    ImageView progressIcon;
}
