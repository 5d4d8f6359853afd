/*
 * Handles a tap on a row's action area. A failed item is set to waiting and its download resumed.
 * A waiting or downloading item is canceled, deleted from the database, dropped from the list and
 * counted as removed. Taps on finished items do nothing.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;

class TaskClickListener implements View.OnClickListener {

	final ReceiveFileAdapter adapter;
	final ReceivedFile item;

	TaskClickListener(ReceiveFileAdapter adapter, ReceivedFile item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.getState() == DownloadState.FAILED.ordinal()) {
			item.setState(DownloadState.WAITING.ordinal());
			adapter.downloadManager.resumeDownload(item.getDownloadId(), false);
		} else if (item.getState() == DownloadState.WAITING.ordinal() || item.getState() == DownloadState.DOWNLOADING.ordinal()) {
			adapter.downloadManager.remove(new long[] { item.getDownloadId() });
			adapter.taskDb.deleteById(item.getId());
			adapter.items.remove(item);
			++adapter.removedCount;
			// Runs after the removal so the smaller list size can equal the finished plus failed
			// count; e.g. with 3 items and 2 finished, canceling the third leaves 2 == 2.
			adapter.checkCompletion();
			adapter.notifyDataSetChanged();
		}
	}
}
