package com.baidu.gamecenter.ui;

/**
 * Callback that receives a new integer value.
 */
public interface IntValueCallback {
    void onValueChanged(int newValue);
}
