package com.baidu.gamecenter.ui;

/**
 * Callback told of a CheckableRelativeLayout and its new checked state; it returns a boolean.
 */
public interface CheckChangeListener {
    boolean onCheckChanged(CheckableRelativeLayout checkable, boolean checked);
}
