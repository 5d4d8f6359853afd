/*
 * A TabHost that counts the tabs added to it and rejects invalid or repeated tab switches. It
 * tells an IntValueCallback the new index before the switch happens.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class CustomTabHost extends TabHost {
	private int tabCount = 0;
	private IntValueCallback tabChangeListener;

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabChangeListener(IntValueCallback tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		tabCount++;
		super.addTab(tabSpec);
	}

	@Override
	public void setCurrentTab(int index) {
		// Indices outside the tabs counted by addTab, or equal to the current tab, are dropped
		// without notifying the listener.
		if (index < 0 || index >= tabCount || index == getCurrentTab()) {
			return;
		}

		if (tabChangeListener != null) {
			tabChangeListener.onValueChanged(index);
		}

		super.setCurrentTab(index);
	}
}
