package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab bar of the app detail screen: a TabIndicatorWithAnimation.
 */
public class TabIndicator extends TabIndicatorWithAnimation {

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
