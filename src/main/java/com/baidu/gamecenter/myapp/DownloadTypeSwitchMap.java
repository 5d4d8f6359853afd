package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.data.DownloadType;

// Ordinal lookup table for switches over DownloadType
class DownloadTypeSwitchMap {
    /**
     * Maps each constant's ordinal to a case number from 1 to 14. Ordinals not listed stay 0.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$data$DownloadType = new int[DownloadType.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at run time leaves its slot at 0
        // and the rest are still filled.
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.HIGH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.CLOUDPUSH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.UPDATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.CAPTUREURL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.FAVOURITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.WIDGET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.SILENTUPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.SMARTUPDATE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.SEARCH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.RECOMMENDUPDATE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.OPERATEDOWNLOAD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.FROMWEBVIEW.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$DownloadType[DownloadType.UNKNOWN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
