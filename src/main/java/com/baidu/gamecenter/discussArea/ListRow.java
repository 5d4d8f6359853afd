/*
 * One tag-list row: type picks how TagAllAdapter draws data.
 */
package com.baidu.gamecenter.discussArea;

class ListRow {
    public Object data;
    public int type;

    ListRow(int i, Object o) {
        this.type = i;
        this.data = o;
    }
}
