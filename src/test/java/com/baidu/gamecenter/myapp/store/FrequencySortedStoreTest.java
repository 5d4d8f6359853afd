/*
 * Checks FrequencySortedStore's ordering. Apps that have a usage record come first, most recently
 * used first. Apps never used follow, most recently installed first.
 */
package com.baidu.gamecenter.myapp.store;

import static org.junit.Assert.assertEquals;

import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.myapp.AppItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class FrequencySortedStoreTest {

    private static AppItem installed(String pkg, long installedAt) {
        AppItem item = new AppItem();
        item.setPackageName(pkg);
        item.setKey(pkg + "@1");
        item.lastModified = installedAt;
        return item;
    }

    /**
     * Only lastUseTime is set, the field this ordering depends on.
     */
    private static AppUsageRecord usedAt(long time) {
        AppUsageRecord record = new AppUsageRecord("", "");
        record.lastUseTime = time;
        return record;
    }

    @Test
    public void gamesUsedLastComeFirstThenTheNewestInstalled() {
        // Usage records are keyed by bare package name, while store entries are keyed
        // package@version.
        HashMap<String, AppUsageRecord> usage = new HashMap<String, AppUsageRecord>();
        usage.put("com.example.old", usedAt(1000L));
        usage.put("com.example.recent", usedAt(5000L));
        FrequencySortedStore store = new FrequencySortedStore(new ConcurrentStore(), usage);
        store.put("com.example.never1@1", installed("com.example.never1", 100L));
        store.put("com.example.old@1", installed("com.example.old", 50L));
        store.put("com.example.never2@1", installed("com.example.never2", 900L));
        store.put("com.example.recent@1", installed("com.example.recent", 10L));

        // Trace: recent (used at 5000) comes before old (used at 1000), even though old was
        // installed later (50 against 10). Then never2 (installed at 900) comes before never1
        // (installed at 100).
        store.sort();

        ArrayList<String> order = new ArrayList<String>();
        for (Object item : store.getAll()) {
            order.add(((AppItem) item).getPackageName());
        }
        assertEquals("[com.example.recent, com.example.old, com.example.never2, com.example.never1]",
                order.toString());
    }
}
