/*
 * Receives scan and clean events tagged with a caller id; scanners poll isCancelled between steps
 * so they can stop early.
 */
package com.baidu.sdk.booster.youhua.trash;

public interface TrashCallback {

	void onScanStart(int cbId);

	void onScanProgress(int progress, int cbId, String pkgName);

	void onFileFound(TrashFileInfo fileInfo); // 扫描到垃圾文件

	void onFileDeleted(TrashFileInfo fileInfo); // 垃圾文件被删除

	void onScanEnd(int cbId);

	boolean isCancelled(); // 是否已取消

	void onCleanStart(int cbId);

	void onCleanEnd(int cbId);
}
