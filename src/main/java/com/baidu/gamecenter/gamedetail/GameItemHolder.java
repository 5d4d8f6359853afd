/*
 * Caches the child views of one game list row, so GameListAdapter can rebind a recycled row
 * without repeating findViewById lookups.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

/**
 * view holder for game item.
 *
 */
class GameItemHolder {
    View itemView;
    ImageView icon;
    TextView title;
    TextView subtitle;
    BtnDefaultDownload downloadButton;
}
