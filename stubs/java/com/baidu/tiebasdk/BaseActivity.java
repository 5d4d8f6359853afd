/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.BaseActivity: the base of the SDK's screens.
 * When a newer SDK screen opens, older ones are told to release what they hold.
 */
package com.baidu.tiebasdk;

import android.app.Activity;

public class BaseActivity extends Activity {

	/** Frees the screen's images and caches; the base holds none. */
	public void releaseResouce() {
	}
}
