package com.baidu.gamecenter.data;

import java.io.Serializable;

/**
 * One entry of an app's other versions (AppDetail.moreVersions), as shown in the version dialog.
 */
public class VersionItem implements Serializable {
    public String sname;
    public String size;
    public int rating;
    public String packageName;
    public String docId;
    public int versionCode;
    public String versionName;
}
