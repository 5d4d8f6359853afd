/*
 * Displays one piece of content either as a text title or as a cached image, with a click listener
 * attached to whichever is shown. The child views are found in onFinishInflate, so
 * setActionListener and bind work only after inflation.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.display.GeneralDisplayUtils;

public class GeneralDispView extends LinearLayout {
    private TextView titleView = null;
    private ImageView imageView = null;

    private View actionView = null;

    public GeneralDispView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /**
     * In image mode, the file name is the content's hashCode, so "abc" maps to 96354 under the
     * image directory; in that mode the title's visibility is left as it was.
     */
    public void bind(boolean textMode, OnClickListener clickListener, String content) {
        if (textMode) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(content);

            imageView.setVisibility(View.GONE);

            titleView.setOnClickListener(clickListener);
        } else {
            Uri uri = Uri.parse(GeneralDisplayUtils.getImageDir(getContext()) + String.valueOf(content.hashCode()));
            imageView.setImageURI(uri);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.desc);
        imageView = (ImageView) findViewById(R.id.image);
        actionView = findViewById(R.id.expend);
    }
}
