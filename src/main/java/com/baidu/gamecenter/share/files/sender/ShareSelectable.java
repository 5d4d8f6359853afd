/*
 * Selection operations that each file-selection page exposes; the activity reaches them through
 * SelectFilesPagerAdapter.getPage, for example to select all or clear.
 */
package com.baidu.gamecenter.share.files.sender;

import java.util.ArrayList;

public interface ShareSelectable {
    public boolean hasSelection();
	public int getSelectedCount();
	public void selectAll();
	public void clearSelection();
	public ArrayList getSelectedItems();
	public int getItemCount();
}
