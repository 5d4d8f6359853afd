/*
 * A list row: a type code that selects its binder, plus its data.
 */
package com.baidu.gamecenter.ui;

public class ListItem {
    public int type;
    public Object data;

    public ListItem(int type) {
        this.type = type;
    }
}
