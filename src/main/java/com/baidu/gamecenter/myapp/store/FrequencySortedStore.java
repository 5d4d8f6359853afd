/*
 * SortedStore ordered by usage records; fs maps package names to the AppUsageRecord values that
 * FrequencyComparator reads.
 */
package com.baidu.gamecenter.myapp.store;

import java.util.HashMap;

/**
 * 根据应用使用记录排序的仓库类 
 *
 */
public class FrequencySortedStore extends SortedStore {

	@SuppressWarnings("unchecked")
	HashMap frequencies;
	
	@SuppressWarnings("unchecked")
	public FrequencySortedStore(AppStore delegate, HashMap fs) {
		super(delegate);
		frequencies = fs;
		comparator = new FrequencyComparator(this);
	}

}
