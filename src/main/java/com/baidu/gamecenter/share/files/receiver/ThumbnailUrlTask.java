/*
 * First stage of receiving. On a background thread it turns the sender's file list into display
 * items with short names and thumbnail URLs. Back on the UI thread, it installs a
 * ReceiveFileAdapter on the list and registers it for progress and state events. It then starts
 * StartDownloadTask on the same list.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.net.Uri;
import android.view.View;

import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class ThumbnailUrlTask extends AsyncTaskBase {
	
	final ActivityShareFileDownloadManager activity;

	ThumbnailUrlTask(ActivityShareFileDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.buildItemsWithThumbnails((ArrayList[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showItems((CopyOnWriteArrayList) result);
	}
	
	@SuppressWarnings("unchecked")
	protected CopyOnWriteArrayList buildItemsWithThumbnails(
			ArrayList... elementsArr) {
		CopyOnWriteArrayList items = null;
		// With no list passed, this returns null, which showItems treats as nothing to show.
		if (elementsArr != null && elementsArr.length > 0) {
			ArrayList taskList = elementsArr[0];
			items = new CopyOnWriteArrayList();
			// One timestamp is taken before the loop, so every file in this batch gets the same
			// receive time.
			long time = System.currentTimeMillis();
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				ReceivedFile task = (ReceivedFile) it.next();
				String encodedPath = null;
				try {
					String fileName = task.getName();
					encodedPath = Uri.encode(fileName);
				} catch (Exception e) {
					// No need to handle
				}
				// Items whose name fails to encode are dropped here, so they reach neither the
				// adapter nor the download task.
				if (encodedPath != null) {
					// The display name is the last path segment, e.g. /sdcard/DCIM/a.jpg becomes
					// a.jpg; the full name is kept for the download URL.
					task.setFileName(new File(task.getName()).getName());
					// Build thumbnail url
					switch (task.getType()) {
					case 1:
						// APK
						task.setOriginalPath(activity.senderUrl
								+ "get_download_file_thumbnail?file_type="
								+ task.getType() + "&app_package_name="
								+ task.getPath() + "&versionCode="
								+ task.getThumbnail());
						break;
					case 2:
						// IMAGE
						task.setOriginalPath(activity.senderUrl
								+ "get_download_file_thumbnail?file_type="
								+ task.getType() + "&image_path="
								+ encodedPath);
						break;
					case 4:
						// VIDEO
						task.setOriginalPath(activity.senderUrl
								+ "get_download_file_thumbnail?file_type="
								+ task.getType() + "&video_path="
								+ encodedPath);
						break;
					default:
						break;
					}
					task.setReceiveTime(time);
					items.add(task);
				}
			}
		}
		return items;
	}

	protected void showItems(CopyOnWriteArrayList items) {
		// Skipped when the activity is finishing, so a closing screen gets no adapter, no
		// listeners and no downloads.
		if (items != null && !activity.isFinishing()) {
			activity.fileAdapter = new ReceiveFileAdapter(activity, activity.uiHandler,
					activity.getLifecycleHelper(), activity.fileListView, items);
			activity.fileListView.setAdapter(activity.fileAdapter);
			// Both listener kinds are registered before StartDownloadTask enqueues anything, so
			// the adapter is already listening when the first download starts.
			activity.downloadManager.addListener((DownloadListener) activity.fileAdapter);
			activity.downloadManager.addListener((DownloadStateChangeListener) activity.fileAdapter);
			activity.fileListView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			new StartDownloadTask(activity).execute(new CopyOnWriteArrayList[] { items });
		}
	}

}
