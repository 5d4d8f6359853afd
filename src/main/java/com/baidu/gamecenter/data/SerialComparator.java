/*
 * Orders TabInfo objects by ascending serial; for serials 3 and 5 it returns -2, so 3 sorts first.
 */
package com.baidu.gamecenter.data;

import java.util.Comparator;

final class SerialComparator implements Comparator {
    SerialComparator() {
    }

    public int compareBySerial(TabInfo dt1, TabInfo dt2) {
        return dt1.getSerial() - dt2.getSerial();
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareBySerial((TabInfo) arg0, (TabInfo) arg1);
    }
}
