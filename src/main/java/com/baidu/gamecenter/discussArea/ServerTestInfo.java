/*
 * Holds the date, hint and "tm" timestamp of an item's server_or_test block, as read by
 * DiscussInfo.parseInfo.
 */
package com.baidu.gamecenter.discussArea;

import java.io.Serializable;

public class ServerTestInfo implements Serializable {

    public String date;
    public long timestamp;
    public String hint;
}
