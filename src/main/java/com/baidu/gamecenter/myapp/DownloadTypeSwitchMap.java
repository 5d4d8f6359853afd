package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.data.LaunchSource;

// Ordinal lookup table for switches over LaunchSource
class DownloadTypeSwitchMap {
    /**
     * Read as array[source.ordinal()]; for example CONTENT yields 1 and UNKNOWN yields 14,
     * whatever their actual ordinals are.
     */
    static final int[] $SwitchMap$com$baidu$gamecenter$data$LaunchSource = new int[LaunchSource.values().length];

    static {
        // Each assignment has its own try block, so a constant absent from the LaunchSource loaded
        // at runtime throws NoSuchFieldError only for that entry. The other entries are still
        // filled.
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.HIGH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.CLOUDPUSH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.UPDATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.CAPTUREURL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.FAVOURITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.WIDGET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.SILENTUPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.SMARTUPDATE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.SEARCH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.RECOMMENDUPDATE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.OPERATEDOWNLOAD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.FROMWEBVIEW.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$gamecenter$data$LaunchSource[LaunchSource.UNKNOWN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
