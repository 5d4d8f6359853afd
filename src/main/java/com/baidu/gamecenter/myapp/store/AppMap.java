/*
 * Holds AppInfo entries both in a key map and in an insertion-ordered list, which put and putAll
 * fill together.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.data.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 应用映射表, 可按键或按插入顺序访问
 *
 */

public class AppMap {
	
	private final HashMap byKey = new HashMap();
	private ArrayList list = new ArrayList();
	
	
	public AppInfo getAt(int index) {
		return (AppInfo) list.get(index);
	}
	
	
	public AppInfo getByKey(String pkg) {
		return (AppInfo) byKey.get(pkg);
	}
	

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
	
	
	/**
	 * Putting an existing key replaces the map entry but appends to the list again: put("a",x)
	 * then put("a",y) leaves size() at 1, getByKey("a") returning y, and getList() holding both.
	 */
	public void put(String key, AppInfo value) {
		byKey.put(key, value);
		list.add(value);
	}

	/**
	 * Entries are keyed by their install-state string, the same key AppLookup looks up.
	 */
	public void putAll(List value) {
		list.addAll(value);
		
		AppInfo app;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			app = (AppInfo)iterator.next();
			byKey.put(app.getInstallState(), app);
		}
	
	}
	
	public ArrayList getList() {
		return list;
	}

	public int size() {
		// Counts distinct keys, which can be fewer than getList().size().
		return byKey == null ? 0 : byKey.size();
	}
}
