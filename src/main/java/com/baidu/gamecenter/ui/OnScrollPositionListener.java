/*
 * Callback that receives a vertical scroll offset and a vertical delta as ints.
 */
package com.baidu.gamecenter.ui;

public interface OnScrollPositionListener {
	public void onScrollPosition(int yOffset, int yDelta);
}
