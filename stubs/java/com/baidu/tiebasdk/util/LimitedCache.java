/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.LimitedCache: a map that keeps at most
 * capacity entries, dropping the least recently used.
 */
package com.baidu.tiebasdk.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedCache extends LinkedHashMap<Object, Object> {

	private final int capacity;

	public LimitedCache(int capacity) {
		super(16, 0.75f, true);
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
		return size() > capacity;
	}
}
