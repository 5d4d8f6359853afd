package com.baidu.gamecenter.data;

import java.io.Serializable;

/**
 * One game server entry of a server group: its name and the app it opens.
 */
public class ServerItem implements Serializable {
    public String name;
    public String docId;
    public String iconUrl;
    public double score;
    public String downloadUrl;
    public String gameId;
    public String fromParam;
}
