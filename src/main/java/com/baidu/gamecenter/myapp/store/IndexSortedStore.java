/*
 * SortedStore that orders its delegate's items by ascending appId code.
 */
package com.baidu.gamecenter.myapp.store;

/**
 * 根据应用状态代码排序的仓库类 
 *
 */
public class IndexSortedStore extends SortedStore {

	public IndexSortedStore(AppStore delegate) {
		super(delegate);
		
		comparator = new IndexComparator();
	}

}
