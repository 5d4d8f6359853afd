package com.baidu.gamecenter.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host side: lets the real TabActivity code run in place of Robolectric's own shadow. */
@Implements(TabActivity.class)
public class ShadowTabActivityRunsReal extends ShadowActivity {
}
