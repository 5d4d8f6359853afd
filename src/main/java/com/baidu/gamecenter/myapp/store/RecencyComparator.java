/*
 * Orders AppItems with packing items first, then by ascending appId code, then by higher
 * frequency, then by larger downloadedSize.
 */
package com.baidu.gamecenter.myapp.store;

import com.baidu.gamecenter.myapp.AppItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 根据打包状态, 应用状态, 频次和时间判断的函数
 *
 */

class RecencyComparator implements Serializable, Comparator {

	/**
	 * 依次按打包状态, 应用状态, 频次和时间排序
	 */
	public int compareByRecency(AppItem o1, AppItem o2) {
		int result;
		
		int status1	= o1.appId;
		int status2	= o2.appId;
		long time1	= o1.downloadedSize;
		long time2	= o2.downloadedSize;
		int freq1	= o1.getFreq();
		int freq2	= o2.getFreq();
		
		int statusDiff	= status1 - status2;
		long timeDiff	= time2 - time1;
		int freqDiff	= freq2 - freq1;
		
		int mr1 = o1.isPacking() ? 1 : 0;
		int mr2 = o2.isPacking() ? 1 : 0;
		// Example: when o1 is packing and o2 is not, moveDiff is -1 and o1 leads.
		int moveDiff = mr2 - mr1;
		// packing的状态排在最前
		if (moveDiff != 0)
			result = moveDiff;
		else if(statusDiff == 0) {
			
			// With the same appId, frequencies 2 and 4 give a freqDiff of 2 and a result of 1, so
			// the second item leads; equal frequencies fall through to downloadedSize, larger
			// first.
			if(freqDiff == 0) {
				if(timeDiff > 0)
					result = 1;
				else if(timeDiff == 0) 
					result = 0;
				else 
					result = -1;
			} else 
				if(freqDiff > 0) 
					result = 1;
				else if (freqDiff == 0) 
					result = 0;
				else
					result = -1;
			
		} else {		
			result = statusDiff;
		}
				
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByRecency((AppItem) o1, (AppItem) o2);
	}

}
