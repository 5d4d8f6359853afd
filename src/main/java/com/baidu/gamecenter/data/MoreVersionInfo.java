package com.baidu.gamecenter.data;

/**
 * An entry of app_moreversion[].content[] as AppDetail parses it; rating is display_score / 20.
 * owner refers to the AppDetail that built it.
 */
public class MoreVersionInfo extends VersionItem {
    public String groupid;
    public String packageid;
    public String type;
    public String sourcename;
    public String allDownload;
    public String frompram;

    final AppDetail owner;

    public MoreVersionInfo(AppDetail appdetail) {
        this.owner = appdetail;
    }
}
