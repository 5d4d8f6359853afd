/*
 * Extends NoRequestLayoutTextView with only an XML constructor and two private fields set to an
 * empty label and false.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;

public class HomeDownloadBtnTextview extends NoRequestLayoutTextView {
    private String label = "";
    private boolean active = false;

    public HomeDownloadBtnTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
