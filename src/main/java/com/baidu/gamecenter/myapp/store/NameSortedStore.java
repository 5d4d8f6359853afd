/*
 * SortedStore that orders its delegate's items by package name, ignoring case.
 */
package com.baidu.gamecenter.myapp.store;

/**
 * 根据应用程序包名进行排序的仓库类 
 *
 */
public class NameSortedStore extends SortedStore {

	public NameSortedStore(AppStore delegate) {
		super(delegate);
		comparator = new PackageNameComparator(this);
	}

}
