/*
 * Sorts apps by their appId code, lowest first.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 根据应用状态代码排序
 *
 */

class IndexComparator implements Serializable, Comparator {

	/**
	 * 按应用的状态代码升序排列
	 */
	public int compareByIndex(AppItem o1, AppItem o2) {
		int result = 0;
		
		// Plain subtraction: appId 2 against 7 gives -5, so the item with 2 comes first.
		result = o1.appId - o2.appId;		
		
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByIndex((AppItem) o1, (AppItem) o2);
	}

}
