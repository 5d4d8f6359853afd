/*
 * A row's action area that refuses to show a pressed state while its parent is pressed, so a tap
 * on the row does not highlight both.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AppItemActionView extends RelativeLayout {
	public AppItemActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		if (pressed && getParent() != null && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}
}
