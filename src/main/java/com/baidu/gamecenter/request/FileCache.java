/*
 * Text cache for one file name: reads try the cache directory first and fall back to a bundled
 * asset of the same name, while writes go only to the cache directory. exists() checks both
 * places. Read and write failures are swallowed and show up as null or false.
 */
package com.baidu.gamecenter.request;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.gamecenter.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileCache {
	public static final String TAG = FileCache.class.getSimpleName();
	File file;
	private AssetManager assets;
	String fileName;

	public FileCache(String fileName, File cachePath, AssetManager assets) {
		this.fileName = fileName;
		file = new File(cachePath, fileName);
		this.assets = assets;
	}

	public boolean exists() {
		return file.exists() || existsInAssets();
	}

	/**
	 * Lists only the asset root, so a name with a subfolder is never found here.
	 */
	private boolean existsInAssets() {
		try {
			if (null == assets || TextUtils.isEmpty(fileName))
				return false;
			String[] names = assets.list("");
			for (String name : names) {
				if (fileName.equals(name)) {
					return true;
				}
			}
		} catch (IOException e) {
			// skip;
		}
		return false;
	}

	/**
	 * Lines are joined without separators, so newlines are lost. Returns null when neither the
	 * file nor the asset can be read.
	 */
	public String readText() {
		String result = null;
		BufferedReader reader = null;
		if (file != null) {
			try {
				// A missing file throws here and lands in the IOException catch, leaving result
				// null.
				reader = new BufferedReader(new FileReader(file));
				StringBuffer buf = new StringBuffer((int) file.length());
				String str = reader.readLine();
				while (str != null) {
					buf.append(str);
					str = reader.readLine();
				}
				result = buf.toString();

			} catch (IOException e) {
				// skip
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e2) {
					}
				}
			}
		}

		// read defaults from assets.
		if (result == null && assets != null) {
			InputStream input = null;
			try {
				input = assets.open(fileName);
				result = NetworkUtils.readStreamAsString(input);
				input.close();
			} catch (Exception e) {
				// skip
			} finally {
				if (null != input) {
					try {
						input.close();
					} catch (IOException ex) {
						// skip;
					}
				}
			}
		}

		return result;
	}

	/**
	 * write content to file cache
	 * 
	 * @param content
	 */
	public boolean writeText(String content) {
		if (file != null) {
			FileWriter write = null;
			try {
				write = new FileWriter(file);
				write.write(content);
				write.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != write) {
					try {
						write.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}
}
