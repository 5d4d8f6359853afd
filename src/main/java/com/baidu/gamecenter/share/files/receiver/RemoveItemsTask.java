/*
 * Runnable that cancelUnfinished posts to the list view, so removing the canceled items and
 * notifying the adapter happen together on the list's thread.
 */
package com.baidu.gamecenter.share.files.receiver;

import java.util.ArrayList;

class RemoveItemsTask implements Runnable {

	final ReceiveFileAdapter adapter;
	final ArrayList removeList;

	RemoveItemsTask(ReceiveFileAdapter adapter, ArrayList removeList) {
		this.adapter = adapter;
		this.removeList = removeList;
	}

	@Override
	public void run() {
		adapter.items.removeAll(removeList);
		adapter.notifyDataSetChanged();
	}
}
