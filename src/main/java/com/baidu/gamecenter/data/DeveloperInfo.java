package com.baidu.gamecenter.data;

import java.io.Serializable;

/**
 * Developer block read from dev_display. toString prints all four fields, and owner refers to the
 * AppDetail that built it.
 */
public class DeveloperInfo implements Serializable {
    public String devName;
    public int devLevel;
    public String devScore;
    public String devId;
    final AppDetail owner;

    public DeveloperInfo(AppDetail appdetail) {
        this.owner = appdetail;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("DeveloperInfo : devname =").append(this.devName).append(";devlevel =").append(this.devLevel).append(";devscore =").append(this.devScore).append(";devid =").append(this.devId).toString();
    }
}
