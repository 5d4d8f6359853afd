/*
 * Declares three callbacks: collapsed, expanded, and a change of an int position.
 */
package com.baidu.gamecenter.gamedetail;

interface ScrollCallback {

    void onCollapsed();

    void onExpanded();

    void onPositionChanged(int paramInt);
}
