/*
 * Pairs a display label with an int value for one sort option; the adapter shows only the label.
 */
package com.baidu.gamecenter.myapp.local;

public class SortTypeItem {
    public final String label;
    public int value = 0;

    public SortTypeItem(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
