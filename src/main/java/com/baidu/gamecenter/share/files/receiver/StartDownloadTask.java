/*
 * Background task that enqueues one download per received file and inserts each file into the
 * received-file database. ThumbnailUrlTask.showItems starts it after registering the adapter as a
 * download listener. The list it is given is the same one the adapter displays, so the ids set
 * here are the ones the adapter matches against.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.net.Uri;

import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class StartDownloadTask extends AsyncTaskBase {

	final ActivityShareFileDownloadManager activity;

	StartDownloadTask(ActivityShareFileDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.startDownloads((CopyOnWriteArrayList[]) params);
	}

	/**
	 * Only the first list is used; null or empty params do nothing, and the result is null in
	 * every case.
	 */
	protected Void startDownloads(CopyOnWriteArrayList... params) {
		if (params != null && params.length > 0) {
			CopyOnWriteArrayList taskList = params[0];
			String encodedPath = null;
			DownloadRecord task = null;
			String downloadUrl = null;
			ReceivedFileDatabase taskDb = new ReceivedFileDatabase(
					activity.getApplicationContext());
			// The URL is senderUrl, then download?filePath=, then the URI-encoded sender-side
			// name; e.g. a/b c.apk becomes a%2Fb%20c.apk.
			String downloadAction = activity.senderUrl + "download?filePath=";
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				ReceivedFile rawTask = (ReceivedFile) it.next();
				encodedPath = null;
				try {
					encodedPath = Uri.encode(rawTask.getName());
				} catch (Exception e) {
					// No need to handle
				}
				// A file whose name cannot be encoded is skipped: it gets no download and no
				// database row.
				if (encodedPath != null) {
					// Start download task
					task = new DownloadRecord();
					downloadUrl = downloadAction + encodedPath;
					task.url = downloadUrl;
					task.type = 2;
					task.fileName = rawTask.getFileName();
					// The save folder depends on the file type; any other type leaves savePath as
					// the new DownloadRecord had it.
					switch (rawTask.getType()) {
					case 1:
						task.savePath = "/BaiduShare/app";
						break;
					case 2:
						task.savePath = "/BaiduShare/image";
						break;
					case 3:
						task.savePath = "/BaiduShare/audio";
						break;
					case 4:
						task.savePath = "/BaiduShare/video";
						break;
					default:
						break;
					}
					// The download id and resolved save path are written onto the displayed
					// ReceivedFile before its database insert, so the stored row carries both.
					rawTask.setDownloadId(activity.downloadManager
							.enqueue(task));
					rawTask.setSavePath(task.getFilePath());
					taskDb.insert(rawTask);
				}
			}
		}

		return null;
	}
}
