/*
 * Orders Banner objects by ascending serial: serials 3 and 5 compare as -2, so 3 sorts first.
 */
package com.baidu.gamecenter.request;

import com.baidu.gamecenter.data.Banner;

import java.util.Comparator;

final class ItemComparator implements Comparator {

    public int compareItems(Banner item1, Banner item2) {
        return (item1.getSerial() - item2.getSerial());
    }

    @Override
    public int compare(Object datas1, Object datas2) {
        // Both arguments must be Banner instances, or the cast throws.
        Banner item1 = (Banner) datas1;
        Banner item2 = (Banner) datas2;
        return compareItems(item1, item2);
    }
}
