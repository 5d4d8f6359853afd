/*
 * Receives the icon resource id of the chosen menu row.
 */
package com.baidu.gamecenter.ui;

public interface OnIconSelectedListener {
    public void onIconSelected(int iconRes);

}
