package com.baidu.gamecenter.data;

import java.io.Serializable;
import java.util.Comparator;

public class RankComparator implements Serializable, Comparator {
    /**
     * Larger downloadId sorts first; equal ids compare as 0, so a stable sort keeps their order.
     */
    public int compareByRank(DownloadTask dt1, DownloadTask dt2) {
        if (dt2 == dt1 || dt2.downloadId == dt1.downloadId) {
            return 0;
        }
        return dt2.downloadId > dt1.downloadId ? 1 : -1;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareByRank((DownloadTask) arg0, (DownloadTask) arg1);
    }
}
