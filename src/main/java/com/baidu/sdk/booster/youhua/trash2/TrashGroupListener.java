/*
 * Callbacks from TrashGroup when its selection toggles or bytes are added.
 */
package com.baidu.sdk.booster.youhua.trash2;

public interface TrashGroupListener {
	public void onSelectionChanged(TrashGroup group);
	public void onSizeAdded(long size);
}
