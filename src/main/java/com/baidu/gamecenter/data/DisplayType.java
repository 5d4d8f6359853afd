/*
 * Show kinds; GeneralDisplayInfo.parse maps showtype 0 to TEXT and 1 to IMAGE.
 */
package com.baidu.gamecenter.data;

public enum DisplayType {
    TEXT, IMAGE
}
