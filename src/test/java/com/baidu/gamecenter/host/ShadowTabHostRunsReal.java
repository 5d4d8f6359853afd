package com.baidu.gamecenter.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets the real TabHost code run in place of Robolectric's own TabHost shadow. */
@Implements(TabHost.class)
public class ShadowTabHostRunsReal extends ShadowViewGroup {
}
