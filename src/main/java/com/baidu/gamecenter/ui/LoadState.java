/*
 * Lists the three load states: idle, loading and failed.
 */
package com.baidu.gamecenter.ui;

public enum LoadState {
    IDLE,
    LOADING,
    FAILED
}
