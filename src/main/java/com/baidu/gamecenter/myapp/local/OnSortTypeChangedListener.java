/*
 * Callback that receives the index of the sort type newly chosen in SortTypeSelectionView.
 */
package com.baidu.gamecenter.myapp.local;

/**
 * Sort list listener
 */
public interface OnSortTypeChangedListener {
    public void onSortTypeSelected(int index);
}
