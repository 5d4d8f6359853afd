/*
 * Callback that receives a tab's y position and its scroll amounts as a difference and a base.
 */
package com.baidu.gamecenter.gamedetail;

public interface TabPositionListener {

    public void setTabPosition(int y);

    public void setTabScroll(int diffScroll, int baseScroll);
}
