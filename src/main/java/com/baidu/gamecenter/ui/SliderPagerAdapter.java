/*
 * Pager adapter base whose subclasses load pages from a BaseInfo and clear them.
 */
package com.baidu.gamecenter.ui;

import android.support.v4.view.PagerAdapter;

import com.baidu.gamecenter.data.BaseInfo;

public abstract class SliderPagerAdapter extends PagerAdapter {
	public abstract void setData(BaseInfo data);
	public abstract void clearData();
}
