/*
 * Finds thumbnail cache files on external storage and reports each one, with type 6, to a
 * TrashCallback. scanThumbnails stores the callback in a field that the recursive scanDirectory
 * uses, so it must run first. It emits onScanStart and onScanEnd around the work, even when
 * storage is not mounted.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;

import java.io.File;

public class ThumbnailTrashScanner {
	private static final boolean debugEnabled = BoosterPrefs.debugEnabled;
	private static final String[] cameraThumbnailPaths = { "/Camera/.thumbnails",
		 "/DCIM/camera/.thumbnails","/DCIM/.thumbnails","/.thumbnails/" };
	private static final String[] thumbnailPaths = { "/Camera/.thumbnails",
		 "/camera/.thumbnails/","/.thumbnails/" };
	private TrashCallback listener = null;

	/**
	 * Polls isCancelled before each entry; a cancel breaks this level and each enclosing level on
	 * its next check, so the recursion unwinds.
	 */
	private void scanDirectory(File path) {
		File[] files = path.listFiles();
		if (files != null && files.length > 0) {
			int i = 0;
			while (i < files.length) {
				if (listener.isCancelled()) {
					break;
				}
				File file = files[i];
				if (file.isDirectory()) {
					this.scanDirectory(file);
				} else if (file.isFile()) {
					TrashFileInfo fi = new TrashFileInfo();
					fi.path = file.getAbsolutePath();
					fi.size = file.length();
					fi.type = 6;
					if (fi != null) {
						listener.onFileFound(fi);
					}
				}
				++i;
			}
		}
	}

	@SuppressLint("NewApi")
	public void scanThumbnails(int cbId, TrashCallback results) {
		listener = results;
		listener.onScanStart(cbId);
		if (StorageUtils.isExternalStorageMounted()) {
			// Below API level 8 the candidate folders sit under the storage root, because the
			// public DCIM directory lookup used in the other branch needs level 8.
			if (Build.VERSION.SDK_INT < 8) {//android2.2以下版本
				for (String path : cameraThumbnailPaths) {
					// Reports the same value on every pass, 25 for four candidates; only the first
					// existing folder is scanned, and then the loop breaks.
					listener.onScanProgress(
							0 + (100 / cameraThumbnailPaths.length), cbId, path);
					File folder = new File(
							StorageUtils.getExternalStoragePath() + path);
					if (folder.exists() && folder.isDirectory()) {
						if (debugEnabled) {
							Log.d("TrashThumbnails",
									"------------Version:"
											+ Build.VERSION.SDK_INT
											+ " ------------照相机缩略图路径:" + path);
						}
						scanDirectory(folder);
						break;
					}
				}
				listener.onScanProgress(100, cbId,
						cameraThumbnailPaths[cameraThumbnailPaths.length - 1]);
			} else {
				for (String path : thumbnailPaths) {
					String thumbPath = Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DCIM)
							.getAbsolutePath() + path;
					// With three candidates this reports 33; each candidate path is appended to
					// the DCIM directory.
					listener.onScanProgress(0 + (100 / thumbnailPaths.length),
							cbId, thumbPath);
					File folder = new File(thumbPath);
					if (folder.exists() && folder.isDirectory()) {
						if (debugEnabled) {
							Log.d("TrashThumbnails", "----------- Version:"
									+ Build.VERSION.SDK_INT
									+ "-------------照相机缩略图路径: " + thumbPath);
						}
						scanDirectory(folder);
						break;
					}
				}
				listener.onScanProgress(100, cbId,
						thumbnailPaths[thumbnailPaths.length - 1]);
			}
		}
		listener.onScanEnd(cbId);
	}
}
