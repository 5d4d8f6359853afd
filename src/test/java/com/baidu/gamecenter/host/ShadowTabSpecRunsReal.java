package com.baidu.gamecenter.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: lets the real TabHost.TabSpec code run in place of Robolectric's own shadow. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecRunsReal {
}
