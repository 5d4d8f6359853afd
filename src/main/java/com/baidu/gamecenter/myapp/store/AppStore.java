package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.ArrayList;

/**
 * 应用仓库的通常实现
 *
 */
public abstract class AppStore {
	
	/**
	 * Key and index access over app items. Index order comes from the last sort().
	 */
	public abstract AppItem getByIndex(int index);	
	public abstract AppItem getByKey(String pkg);
	public abstract void 	sort();
	public abstract void 	put(String key, AppItem value);
	public abstract AppItem remove(String key);
	public abstract void	clear();
	public abstract ArrayList getAll();
	
	public abstract int 	size();

}
