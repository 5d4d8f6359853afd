/*
 * Wraps Environment and StatFs to report data-partition and external-storage paths and sizes in
 * bytes, and to request clearing of app caches.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.baidu.sdk.booster.youhua.util.StorageCleaner;

import java.io.File;

public class StorageUtils {

	public static String getDataDirectoryPath() {
		return Environment.getDataDirectory().getAbsolutePath();
	}

	public static String getExternalFilePath(String path) {
		return (new File(Environment.getExternalStorageDirectory(), path))
				.getAbsolutePath();
	}

	/**
	 * 清除app缓存
	 * 
	 * @param context
	 */
	public static final void clearAppCaches(Context context) {
		// Asks to free an amount one byte less than the whole data partition, with a
		// PackageDataObserver receiving the completion.
		StorageCleaner.freeStorageAndNotify(context.getPackageManager(),
				getDataPartitionSize() - 1L, new PackageDataObserver());
	}

	public static long getDataPartitionSize() {
		StatFs localStatFs = new StatFs(getDataDirectoryPath());
		// Casting to long before multiplying avoids int overflow: 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000, which is beyond the int range.
		return (long) localStatFs.getBlockSize() * localStatFs.getBlockCount();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取SD卡可用空间
	 * 
	 * @return -1表示未知可用非0表示可用
	 * */
	public static long getExternalAvailableSize() {
		// Stays -1 when storage is not mounted or StatFs throws.
		long result = -1L;
		try {
			if (isExternalStorageMounted()) {
				StatFs localStatFs = new StatFs(getExternalStoragePath());
				result = (long) localStatFs.getBlockSize()
						* localStatFs.getAvailableBlocks();
			}
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * 获取SD卡总空间
	 * 
	 * @return -1表示未知非0表示总空间大小
	 * */
	public static long getExternalTotalSize() {
		long result = -1L;
		if (isExternalStorageMounted()) {
			long temp;
			StatFs localStatFs = new StatFs(getExternalStoragePath());
			temp = (long) localStatFs.getBlockSize()
					* localStatFs.getBlockCount();
			// A zero product is reported as -1; unlike the available-size method, StatFs
			// exceptions propagate here.
			if(temp != 0){
				result = temp;
			}
		}
		return result;
	}

}
