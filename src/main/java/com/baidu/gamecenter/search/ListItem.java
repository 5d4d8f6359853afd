/*
 * Pairs a row payload with the view type SearchResultAdapter uses to choose its layout.
 */
package com.baidu.gamecenter.search;

class ListItem {
    public Object payload;
    public int viewType;

    ListItem(int type, Object payload) {
        this.viewType = type;
        this.payload = payload;
    }
}
