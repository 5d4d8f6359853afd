/*
 * Fifteen launch-source constants; ordinals follow declaration order, so inserting one shifts
 * every later ordinal.
 */
package com.baidu.gamecenter.data;

public enum LaunchSource {
    UPDATE,
    CONTENT,
    SEARCH,
    HIGH,
    CLOUDPUSH,
    FROMWEBVIEW,
    FAVOURITE,
    CAPTUREURL,
    WIDGET,
    SILENTUPDATE,
    SMARTUPDATE,
    RECOMMENDUPDATE,
    OPERATEDOWNLOAD,
    OUTSIDEDOWNLOAD,
    UNKNOWN
}
