/*
 * Accepts any file whose name contains ".apk" anywhere, ignoring case, so a name like "a.APK.tmp"
 * passes too.
 */
package com.baidu.gamecenter;

import java.io.File;
import java.io.FileFilter;

class ApkFileFilter implements FileFilter {
    ApkFileFilter() {
    }

    @Override
    public boolean accept(File file) {
        return file.getName().toLowerCase().contains(".apk");
    }
}
