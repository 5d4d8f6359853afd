/*
 * Kinds of tab content; TabInfo maps JSON codes to these and picks fragments by them.
 */
package com.baidu.gamecenter.data;

public enum SourceType {
    UNKNOWN,
    APP,
    RINGTONE,
    ENTERTAINMENT,
    NATIVE,
    HOMEAPP,
    XLIST_APP,
    BASIC_CATEGORY,
    TOPICS_LIST
}
