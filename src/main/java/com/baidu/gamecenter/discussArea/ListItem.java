/*
 * Pairs a list row type code with the data that row shows.
 */
package com.baidu.gamecenter.discussArea;

class ListItem {
    public int type;
    public Object data;
    
    ListItem(int type, Object object) {
        this.type = type; 
        this.data = object;
    }
}
