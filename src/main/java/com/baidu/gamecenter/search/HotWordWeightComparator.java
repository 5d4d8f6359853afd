/*
 * Orders hot words by weight, highest first, by subtracting the first word's weight from the
 * second's: weights 2 and 5 give 3, so the weight-5 word sorts ahead.
 */
package com.baidu.gamecenter.search;

import java.util.Comparator;

class HotWordWeightComparator implements Comparator {

    final HotWordManager manager;

    HotWordWeightComparator(HotWordManager manager){
        this.manager = manager;
    }

    public int compareWeight(HotWordInfo one, HotWordInfo another) {
        return another.getWeight() - one.getWeight();
    }

    @Override
    public int compare(Object one, Object another) {
        return compareWeight((HotWordInfo) one, (HotWordInfo) another);
    }
}
