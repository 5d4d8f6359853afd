package com.baidu.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.gamecenter.logging.LogUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 线程计算缓存大小
 */
class CacheSizeCalculator extends Thread {

    private Context context;
    long totalSize;

    CacheSizeCalculator(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PackageManager manager = this.context.getPackageManager();
        List<ApplicationInfo> packages = manager.getInstalledApplications(0);
        // One count per installed application, so await() returns only after every entry has
        // counted down. Null entries count down here, and the rest count down through the callback
        // that receives the latch.
        CountDownLatch latch = new CountDownLatch(packages.size());

        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            // Counted down at once so a null entry cannot keep await() blocked.
            if (packageInfo == null) {
                latch.countDown();
            }
            else {
                // getPackageSize() is a non-standard API so should be used reflectively.
                PackageSizeReflector.getPackageSize(manager, packageInfo.packageName,
                /* Pass in the callback to get statistics. */
                new TotalCacheSizeObserver(this, latch));
            }
        }

        // Blocks this thread with no timeout. An interruption is logged and ends the run with
        // counts still outstanding.
        try {
            /** Wait for counters. */
            latch.await();
        }
        catch (InterruptedException ex) {
            // By here, some of the package size callbacks have also not got
            // called.
            LogUtil.info("StorageUtils", "Unexpected interruption", ex);
        }
    }
}
