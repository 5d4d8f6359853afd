/*
 * Wraps another AppStore and sorts the delegate's list in place with the comparator a subclass
 * sets. A put marks the order stale, and the next getByIndex or getByKey sorts before reading. All
 * methods synchronize on this wrapper.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 按 comparator 排序的仓库基类, 子类需设置 comparator
 *
 */
public abstract class SortedStore extends AppStore {
	private AppStore delegate = null;
	protected Comparator comparator = null;
	private boolean sorted;
	
	public SortedStore(AppStore ds) {
		delegate = ds;
	}

	@Override
	public synchronized AppItem getByIndex(int index) {
		if(!sorted)
			sort();
		return delegate.getByIndex(index);
	}

	@Override
	public synchronized AppItem getByKey(String pkg) {
		if(!sorted)
			sort();
		return delegate.getByKey(pkg);
	}

	@Override
	public synchronized void sort() {
		delegate.sort();
		// 动态进行排序
		Collections.sort(delegate.getAll(), comparator);
		sorted = true;
	}

	@Override
	public synchronized void put(String key, AppItem value) {
		sorted = false;
		delegate.put(key, value);
	}

	@Override
	public synchronized AppItem remove(String key) {
		return delegate.remove(key);
	}

	@Override
	public synchronized void clear() {
		delegate.clear();
	}

	@Override
	public synchronized ArrayList getAll() {
		// Returns a copy of the delegate's current list without sorting first; changing the copy
		// leaves the delegate's order untouched.
		return new ArrayList(delegate.getAll());
	}

	@Override
	public synchronized int size() {
		return delegate.size();
	}
}
