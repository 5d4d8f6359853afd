package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.myapp.DownloadState;

/**
 * Maps each DownloadState ordinal to a case number from 1 to 10, so a switch over DownloadState can use
 * small fixed labels.
 */
class AppStateOrdinalMap {
    /**
     * Sized from DownloadState.values(), so every ordinal has a slot. An entry left at 0 means the
     * state has no case and falls to default.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$myapp$AppState = new int[DownloadState.values().length];

    static {
        // Each assignment is guarded on its own. If a constant is missing, only its slot stays 0
        // and the rest of the table still fills.
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.WILLDOWNLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOAD_FINISH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOAD_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.UPDATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PACKING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PACKING_FAIL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.INSTALLED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.INSTALLING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
