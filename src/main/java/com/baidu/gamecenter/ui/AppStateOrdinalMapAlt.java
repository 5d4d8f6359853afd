package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.myapp.AppState;

/**
 * A separate numbering from AppStateOrdinalMap that adds WAITINGDOWNLOAD. Its values, 1 to 11,
 * mean something only to switches that read this table.
 */
class AppStateOrdinalMapAlt {
    /**
     * A 0 slot means the state has no case here, including any constant missing at load time.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$myapp$AppState = new int[AppState.values().length];

    static {
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.INSTALLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.WAITINGDOWNLOAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOAD_FINISH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOAD_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.INSTALLING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PACKING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PACKING_FAIL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.WILLDOWNLOAD.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }

}
