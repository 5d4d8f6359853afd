/*
 * Stand-in for the forum SDK's com.baidu.tbadk.cache.MemoryCacheManager: the limits of the SDK's
 * in-memory image cache (how many images, how many bytes), which ImageCacheManager keeps to.
 */
package com.baidu.tbadk.cache;

public class MemoryCacheManager {

	private static MemoryCacheManager instance;

	private int maxCount = 50;
	private int maxBytes = 4 * 1024 * 1024;

	public static synchronized MemoryCacheManager getInstance() {
		if (instance == null) {
			instance = new MemoryCacheManager();
		}
		return instance;
	}

	public synchronized void setLimits(int maxCount, int maxBytes) {
		this.maxCount = maxCount;
		this.maxBytes = maxBytes;
	}

	synchronized int getMaxCount() {
		return maxCount;
	}

	synchronized int getMaxBytes() {
		return maxBytes;
	}
}
