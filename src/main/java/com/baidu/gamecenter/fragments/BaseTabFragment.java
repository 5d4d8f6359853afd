/*
 * Holds the userVisible flag that subclasses set and exposes it read-only.
 */
package com.baidu.gamecenter.fragments;

import android.support.v4.app.Fragment;

public class BaseTabFragment extends Fragment {
    protected boolean userVisible;
    public boolean isUserVisible() {
        return userVisible;
    }

}
