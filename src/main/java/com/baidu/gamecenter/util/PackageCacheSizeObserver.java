/*
 * Binder callback that writes a package's cache size into a one-element array owned by the caller.
 * It then releases the latch the caller waits on.
 */
package com.baidu.gamecenter.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import java.util.concurrent.CountDownLatch;

final class PackageCacheSizeObserver extends IPackageStatsObserver.Stub {
	final long cacheSize[];
	final CountDownLatch latch;

	@Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
    	if (succeeded && pStats != null)  {
    		cacheSize[0] = pStats.cacheSize;
            // On API level 17 a reported size of exactly 12288 is stored as 0.
            if (Build.VERSION.SDK_INT == 17 && cacheSize[0] == 12288)
            	cacheSize[0] = 0;
    	}
    	// The latch counts down even on failure, leaving cacheSize[0] unchanged, so the waiting
    	// thread is never left blocked.
    	latch.countDown();
    }

	PackageCacheSizeObserver(long l[], CountDownLatch countdownlatch) {
		cacheSize = l;
		latch = countdownlatch;
	}
}
