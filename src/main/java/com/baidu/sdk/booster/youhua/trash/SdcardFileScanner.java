/*
 * Measures files and directory trees on external storage and installs the bundled filepath.db
 * asset into the app's database directory. A version number kept in a private preferences file
 * gates the copy: copyDatabaseIfNeeded copies the asset and then records FILE_PATH_VERSION, so
 * later calls skip the copy until the constant grows. computeSize walks directories recursively
 * and sums the lengths of regular files in bytes.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.baidu.sdk.booster.youhua.util.PrefsCommitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本类实现了sdcard文件扫描的主要功能，如计算文件夹及子目录大小等。
 */
public class SdcardFileScanner {

	/**
	 * Remains empty unless storage is mounted writable when the object is built.
	 */
	private String sdcardRoot = "";

	private Context context;
	private String[] filterWords;

	/**
	 * SdcardFileScanner的构造方法。
	 * 
	 * @param context
	 *            Context实例。
	 */
	public SdcardFileScanner(Context context) {
		this(context, null);
	}

	public SdcardFileScanner(Context context, String[] filterWords) {
		this.context = context;

		try {
			// Any exception here is swallowed, leaving the root empty and the filter words unset.
			if (isSdcardMounted()) {
				sdcardRoot = Environment.getExternalStorageDirectory().getPath();
			}
			
			this.filterWords = filterWords;
		} catch (Exception e) {
		}
	}

	/**
	 * 写入版本号到sp中
	 */
	private void saveVersion(int version) {
		SharedPreferences pref = context.getSharedPreferences(
				"sdcardfileversion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("version", version);
		PrefsCommitter.commit(editor);
	}
	
	/**
	 * 获取保存在sp中的版本号
	 * @return 版本号，未保存时为0
	 */
	private int getSavedVersion() {
		SharedPreferences pref = context.getSharedPreferences(
				"sdcardfileversion", Context.MODE_PRIVATE);
		return pref.getInt("version", 0);
	}

	/**
	 * 计算file对象的大小
	 * 
	 * @param file
	 *            File对象。
	 * @return file对象的大小，单位为字节(B)。
	 */
	public long computeSize(File file) {
		long size = 0;
		// A null or missing file counts as zero, and so does a directory that lists as null, for
		// example when it is unreadable, or that is empty.
		if (file == null || (!file.exists()))
			return size;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return size;
			}
			for (int i = 0; i < files.length; i++) {
				size += computeSize(files[i]);
			}
		} else {
			// Entries that are neither a directory nor a regular file add nothing.
			if (file.isFile()) {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * 根据file路径计算file对象大小
	 * 
	 * @param pathStr
	 *            File对象的路径字符串。
	 * @return file对象的大小，单位为字节(B)。
	 */
	public long computeSize(String pathStr) {
		return computeSize(new File(pathStr));
	}

	/**
	 * 判断sdcard是否被挂载。
	 * 
	 * @return sdcard已被挂载则返回true，否则返回false。
	 */
	public boolean isSdcardMounted() {
		boolean mounted = false;
		boolean writeable = false;

		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			mounted = true;
			writeable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			mounted = true;
			writeable = false;
		} else {
			mounted = false;
			writeable = false;
		}

		// A read-only mount returns false because only a writable mount counts.
		return mounted && writeable;
	}

	private static final int FILE_PATH_VERSION = 12;
	
	/**
	 * 判断是否需要更新数据库，需要时拷贝数据库文件。
	 */
	public void copyDatabaseIfNeeded() {
		// The saved version defaults to 0, so a first run always attempts a copy; a saved 11 is
		// below 12, so it triggers a copy that overwrites any existing file.
		if (getSavedVersion() < FILE_PATH_VERSION) {
			// 判断是否存在同名文件
			File databaseFile = context.getDatabasePath("filepath.db");
			if (!databaseFile.exists()) {
				try {
					// 创建数据库目录文件
					File dir = new File(databaseFile.getParent());
					// The database directory may not exist yet on a first run, and
					// FileOutputStream does not create missing parent folders.
					dir.mkdirs();
					// 拷贝数据库文件
					copyDatabase(databaseFile);
					// Recorded only after the copy succeeds, so a failed copy is tried again on
					// the next call.
					saveVersion(FILE_PATH_VERSION);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (getSavedVersion() < FILE_PATH_VERSION) {
						// 拷贝数据库文件
						copyDatabase(databaseFile);
						saveVersion(FILE_PATH_VERSION);
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * 文件目录数据库文件拷贝
	 */
	public void copyDatabase(File databaseFile) throws IOException {
		InputStream assestsDatabaseStream = context.getAssets()
				.open("filepath.db");
		FileOutputStream fos = null;
		try {
		fos = new FileOutputStream(databaseFile);

		// Copies in 1 KB chunks until read returns -1 at end of stream; write errors propagate as
		// IOException, while flush and close errors are only printed.
		byte[] buffer = new byte[1024];
		int count = 0;
		while ((count = assestsDatabaseStream.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}

		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		} finally {
		if (fos != null) try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			assestsDatabaseStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}

	}

}
