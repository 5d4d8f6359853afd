/*
 * Sorts apps by descending frequency, breaking ties by summary compared without regard to case.
 */
package com.baidu.gamecenter.util;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.Comparator;

final class AppRankComparator implements Comparator {
	public int compareApps(AppItem app, AppItem otherApp) {
		// Example: freq 7 against 3 gives -4, so the first app sorts earlier; equal frequencies
		// fall through to the summary comparison.
		int comp = otherApp.getFreq() - app.getFreq();
		return (comp < 0) ? -1 : ((comp == 0) ? app.getSummary()
				.compareToIgnoreCase(otherApp.getSummary()) : 1);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareApps((AppItem) o1, (AppItem) o2);
	}
}
