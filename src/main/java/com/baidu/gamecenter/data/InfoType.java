/*
 * Info kinds; GeneralDisplayInfo starts every instance at UNKNOW until setInfoType is called.
 */
package com.baidu.gamecenter.data;

public enum InfoType {
    UNKNOW, HELP, UPDATE_DISCRIPTION, PROCESS_MANAGE
}
