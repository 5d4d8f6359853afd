/*
 * Caches the child views of an app suggestion row, so SearchListAdapter.getView looks them up only
 * when the row is first inflated.
 */
package com.baidu.gamecenter.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.AppItemActionView;
import com.baidu.gamecenter.ui.ColorfulProgressBar;

class ViewHolder {
    TextView actionText;
    TextView extra;
    ImageView badge;
    TextView summary;
    ColorfulProgressBar progressBar;
    AppItemActionView actionView;
    ImageView icon;
    TextView title;

    ViewHolder() {
    }
}
