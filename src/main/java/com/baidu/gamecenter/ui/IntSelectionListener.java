package com.baidu.gamecenter.ui;

/**
 * Callback that receives the index of a selected entry.
 */
public interface IntSelectionListener {
    void onIndexSelected(int index);
}
