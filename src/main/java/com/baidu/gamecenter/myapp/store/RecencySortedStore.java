/*
 * SortedStore ordered by RecencyComparator: packing state, appId, frequency, then downloaded size.
 */
package com.baidu.gamecenter.myapp.store;

/**
 * 根据打包状态, 应用状态, 频次和时间排序的仓库类 
 *
 */
public class RecencySortedStore extends SortedStore {

	public RecencySortedStore(AppStore delegate) {
		super(delegate);
		
		comparator = new RecencyComparator();
	}

}
