/*
 * Holds one category sort option: its key, title and view type.
 */
package com.baidu.gamecenter.data;

import java.io.Serializable;

public class SortType implements Serializable {
    public String sortType;
    public String title;
    public int viewType = -1;
}
