/*
 * Maps each DownloadState ordinal to a case number from 1 to 11 so a switch over DownloadState can
 * use small fixed labels. The array is filled once, in the static initializer, when the class is
 * loaded. Any slot not assigned below keeps its default 0 and falls to the switch's default
 * branch.
 */
package com.baidu.gamecenter.ui;

import com.baidu.gamecenter.myapp.DownloadState;

class AppStateOrdinalMapAlt {
    /**
     * Sized from DownloadState.values() at run time, so every ordinal has a slot even if the enum
     * gains constants.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$myapp$AppState = new int[DownloadState.values().length];

    static {
        // Each assignment sits in its own try block so that a constant missing from DownloadState
        // at run time throws NoSuchFieldError only for that entry, leaving its slot at 0 while the
        // others are still filled.
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.INSTALLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the order of these assignments, not the enum's declaration
            // order; WAITINGDOWNLOAD gets 4 here.
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.WAITINGDOWNLOAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOAD_FINISH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.DOWNLOAD_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.INSTALLING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PACKING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.PACKING_FAIL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // WILLDOWNLOAD takes the last number, 11.
            $SwitchMap$com$baidu$gamecenter$myapp$AppState[DownloadState.WILLDOWNLOAD.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }

}
