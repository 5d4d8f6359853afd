/*
 * Orders DownloadTask objects newest first by lastModified. If dt2 is 100 later, diff is 100 and
 * compare returns 1, so dt2 goes ahead.
 */
package com.baidu.gamecenter.data;

import java.io.Serializable;
import java.util.Comparator;

public class TimeComparator implements Serializable, Comparator {
    public int compareByTime(DownloadTask dt1, DownloadTask dt2) {
        if (dt2 == dt1) {
            return 0;
        }
        // The difference is taken as a long and only its sign is returned.
        long diff = dt2.lastModified - dt1.lastModified;
        if (diff == 0) {
            return 0;
        }
        return diff > 0 ? 1 : -1;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareByTime((DownloadTask) arg0, (DownloadTask) arg1);
    }
}
