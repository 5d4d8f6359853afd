/*
 * Orders AppItems by usage frequency, most used first, breaking ties by summary text.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.Comparator;

/**
 * 应用比较函数集
 *
 */
public class AppComparator implements Comparator {
	
	/**
	 * 按照使用频次降序排列, 频次相同时按名称排列
	 */
	public int compareByRank(AppItem o1, AppItem o2) {
		int result;
		
		int a1 = o2.getFreq();
		int a2 = o1.getFreq();
		
		// Example: frequencies 5 and 3 give a diff of -2 and a result of -1, so the first item
		// sorts ahead; equal frequencies compare summaries ignoring case.
		int diff = a1 - a2;
		if(diff < 0)
			result = -1;
		else if (diff == 0) 
			result = o1.getSummary().compareToIgnoreCase(o2.getSummary());
		else
			result = 1;
		
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByRank((AppItem) o1, (AppItem) o2);
	}
}
