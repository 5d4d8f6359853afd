/*
 * Maps each DownloadState constant's ordinal to a case number (WAITING 1, DOWNLOADING 2, FAILED 3,
 * FINISH 4), so a switch can branch on a plain int; any other constant stays 0. Each store sits in
 * its own try that catches NoSuchFieldError, so a constant absent at run time leaves its slot 0
 * instead of failing class initialization.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.downloads.DownloadState;

// Ordinal lookup table used by switches over DownloadState.
class DownloadStateSwitchMap {

    static final int $SwitchMap$com$baidu$gamecenter$downloads$DownloadState[] = new int[DownloadState.values().length];

    static {
        try {
            $SwitchMap$com$baidu$gamecenter$downloads$DownloadState[DownloadState.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) {
        }
        try {
            $SwitchMap$com$baidu$gamecenter$downloads$DownloadState[DownloadState.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) {
        }
        try {
            $SwitchMap$com$baidu$gamecenter$downloads$DownloadState[DownloadState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) {
        }
        try {
            $SwitchMap$com$baidu$gamecenter$downloads$DownloadState[DownloadState.FINISH.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror3) {
        }
    }
}
