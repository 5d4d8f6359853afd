package com.baidu.sdk.booster.youhua.trash2;

import java.io.File;

/**
 * Package installed on device
 *
 */
class PackageEntry {
    String packageName;
    int versionCode;
    /**
     * Stays null; collectInstalledPackages fills only packageName and versionCode.
     */
    File file = null;
}
