package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.myapp.AppState;

/**
 * Maps each AppState ordinal to a case number from 1 to 10, so a switch over AppState can use
 * small fixed labels.
 */
class AppStateOrdinalMap {
    /**
     * Sized from AppState.values(), so every ordinal has a slot. An entry left at 0 means the
     * state has no case and falls to default.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$myapp$AppState = new int[AppState.values().length];

    static {
        // Each assignment is guarded on its own. If a constant is missing, only its slot stays 0
        // and the rest of the table still fills.
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.WILLDOWNLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOAD_FINISH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.DOWNLOAD_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.UPDATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PACKING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.PACKING_FAIL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.INSTALLED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[AppState.INSTALLING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
