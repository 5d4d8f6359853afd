/*
 * Receives a child view together with its new integer state.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

public interface OnChildStateListener {
    public void onChildStateChanged(View child, int state);
}
