/*
 * Row data for ReorderListAdapter: a title, an optional bitmap and an icon resource id, exposed
 * only through getters.
 */
package com.baidu.gamecenter.ui;

import android.graphics.Bitmap;

public class ItemInfo {
	private int resId;
	private String title;
	private Bitmap bitmap;
	public String getTitle() {
		return title;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public int getResId() {
		return resId;
	}
}
