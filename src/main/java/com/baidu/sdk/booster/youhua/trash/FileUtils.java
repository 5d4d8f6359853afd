/*
 * Deletes a path and, for a directory, everything under it depth first, because File.delete
 * removes a directory only when it is empty.
 */
package com.baidu.sdk.booster.youhua.trash;

import java.io.File;

public class FileUtils {

	/**
	 * 删除文件或目录（连同其中的全部内容）
	 * 
	 * @return 删除后该路径不再存在时返回true
	 */
	public static boolean deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursively(child);
				}
			}
		}
		return file.delete();
	}
}
