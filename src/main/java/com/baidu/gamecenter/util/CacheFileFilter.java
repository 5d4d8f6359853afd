package com.baidu.gamecenter.util;

import java.io.File;
import java.io.FileFilter;

/**
 * The apk copies left in the app's files folder for the package installer.
 */
class CacheFileFilter implements FileFilter {

    CacheFileFilter() {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".apk");
    }
}
