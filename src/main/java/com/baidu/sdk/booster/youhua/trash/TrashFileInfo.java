/*
 * Serializable record of one found file; scanners set its type, 6 for thumbnails and 1 for
 * uninstalled-app leftovers.
 */
package com.baidu.sdk.booster.youhua.trash;

import java.io.Serializable;

public class TrashFileInfo implements Serializable {

	public boolean selected = true; // 是否被选中
	public String path = ""; // 路径（包括文件名）
	public long size = 0; // 文件大小
	public int type = -1; // 文件类别

	@Override
	public String toString() {
		return this.path;
	}

}
