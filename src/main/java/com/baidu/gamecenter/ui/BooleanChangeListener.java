package com.baidu.gamecenter.ui;

/**
 * Callback that receives a single new boolean state when something toggles.
 */
public interface BooleanChangeListener {
    void onToggled(boolean checked);
}
