/*
 * Caches the row views that AppItemRenderer.bindViews looks up once, so rebinding a recycled row
 * skips findViewById; only progressView and statusText have public getters, and the fields are
 * package-private.
 */
package com.baidu.gamecenter.myapp;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.ui.DisableTextView;

public class ItemViewHolder {
    ImageView progressBar;
    ImageView checkIcon;
    TextView sizeText;
    ColorfulProgressBar progressView;
    DisableTextView statusText;
    TextView appNameText;
    TextView extraText;
    RelativeLayout rowLayout;
    BtnDefaultDownload actionButton;
    
    public ColorfulProgressBar getProgressBar() {
        return progressView;
    }
    
    public DisableTextView getStatusText() {
        return statusText;
    }
}
