/*
 * Compares AppItems by package name, ascending and ignoring case, for NameSortedStore.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.io.Serializable;
import java.util.Comparator;

/*
 * 根据应用程序包名进行排序
 */

class PackageNameComparator implements Serializable, Comparator {
	final NameSortedStore owner;

	PackageNameComparator(NameSortedStore nsortedstore) {
		super();
		owner = nsortedstore;
	}
	
	/**
	 * 按包名不计大小写升序排列
	 */
	public int compareByPackageName(AppItem o1, AppItem o2) {
		int result = 0;
		
		// Both package names must be non-null, since compareToIgnoreCase throws a
		// NullPointerException on a null argument or receiver.
		result = o1.getPackageName().compareToIgnoreCase(o2.getPackageName());
		
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByPackageName((AppItem) o1, (AppItem) o2);
	}

}
