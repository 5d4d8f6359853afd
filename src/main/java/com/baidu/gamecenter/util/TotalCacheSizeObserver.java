/*
 * Binder callback for one package's stats query: on success it adds that package's cache size to
 * the calculator's running total, and it counts the latch down either way so a waiting thread can
 * continue.
 */
package com.baidu.gamecenter.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.concurrent.CountDownLatch;

class TotalCacheSizeObserver extends IPackageStatsObserver.Stub {
	final CacheSizeCalculator calculator;
	final CountDownLatch latch;

	@Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
    	if (succeeded && pStats != null)
    		calculator.totalSize += pStats.cacheSize;
    	latch.countDown();
    }

	TotalCacheSizeObserver(CacheSizeCalculator cachesizecalculator, CountDownLatch countdownlatch) {
		calculator = cachesizecalculator;
		latch = countdownlatch;
	}
}
