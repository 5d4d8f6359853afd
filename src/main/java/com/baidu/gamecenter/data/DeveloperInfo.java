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
    // dev_detail, dev_status and dev_message of dev_display: the developer's description, and a
    // status whose value 5 shows the message under the app info.
    public String devDetail;
    public int status;
    public String message;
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
