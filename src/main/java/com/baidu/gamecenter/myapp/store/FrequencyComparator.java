/*
 * Comparator for FrequencySortedStore that ranks apps by usage records, read from the owner's
 * frequencies map by package name.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.myapp.AppItem;

import java.util.Comparator;

/**
 * 根据应用使用记录判断的函数
 *
 */

@SuppressWarnings("unchecked")
class FrequencyComparator implements Comparator {
	final FrequencySortedStore owner;

	FrequencyComparator(FrequencySortedStore fsortedstore) {
		super();
		owner = fsortedstore;
	}
	
	/**
	 * 按最近使用时间降序, 无使用记录的排在后面
	 */
	public int compareByFrequency(AppItem o1, AppItem o2) {
		int result = 0;
		
		AppUsageRecord f1 = (AppUsageRecord) owner.frequencies.get(o1.getPackageName());
		AppUsageRecord f2 = (AppUsageRecord) owner.frequencies.get(o2.getPackageName());
		
		// With both records, the later lastUseTime comes first; with only one, the item that has a
		// record comes first; with neither, the larger lastModified comes first.
		if(null == f1) {
			if(null == f2)
				result = o1.lastModified < o2.lastModified ? 1 : (o1.lastModified > o2.lastModified ? -1 : 0);
			else
				result = 1;
		} else if (null == f2) {
			result = -1;
		} else {
			result = f1.lastUseTime > f2.lastUseTime ? -1 : (f1.lastUseTime < f2.lastUseTime ? 1 : 0);
		}
		
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByFrequency((AppItem) o1, (AppItem) o2);
	}
}
