package com.baidu.gamecenter.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host side: lets the real ActivityGroup code run in place of Robolectric's own shadow. */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupRunsReal extends ShadowActivity {
}
