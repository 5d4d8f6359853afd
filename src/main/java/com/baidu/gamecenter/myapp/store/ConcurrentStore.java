/*
 * Base AppStore backed by a ConcurrentHashMap, plus a list snapshot of the values that serves
 * index access and getAll. put marks the snapshot stale, getAll rebuilds it on demand, and remove
 * updates both. sort only copies the values in map order; a SortedStore wrapper reorders the
 * returned list in place, and getByIndex then follows that order.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentStore extends AppStore {
	private final Map byKey = new ConcurrentHashMap();

	/**
	 * False after a put until the next sort rebuilds the list.
	 */
	private boolean sorted;
	private ArrayList list;
	

	public ConcurrentStore(){

	}
	
	@Override
	public AppItem getByIndex(int index) {
		return (AppItem) list.get(index);
	}


	@Override
	public AppItem getByKey(String pkg) {
		// A download with no app key (the client's own update) has no item.
		return pkg == null ? null : (AppItem) byKey.get(pkg);
	}


	@Override
	public void sort() {
		Collection vals = byKey.values();
		if (null != vals) {
			list = new ArrayList(vals);
			sorted = true;
		}
	}


	@Override
	public void put(String key, AppItem value) {
		sorted = false;
		byKey.put(key, value);
	}


	@Override
	public AppItem remove(String key) {
		AppItem app = (AppItem) byKey.remove(key);
		// Removing from the snapshot keeps it in step without a rebuild.
		if(list != null)
			list.remove(app);
		return app;
	}


	@Override
	public void clear() {
		if(byKey == null) 
		{
			if(list != null) 
				list.clear();
		} 
		else 
		{
			byKey.clear();
			if(list != null) 
				list.clear();
		}
	}


	@Override
	public ArrayList getAll() {
		if(!sorted)
			sort();
		return list;
	}


	@Override
	public int size() {
		return byKey == null ? 0 : byKey.size();
	}

}
