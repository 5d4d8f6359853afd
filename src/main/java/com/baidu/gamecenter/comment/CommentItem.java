/*
 * Holds one comment's fields as a Serializable value, with a few setters that take raw server text
 * or JSON. No serialVersionUID is declared, so Java computes one from the class, and changing the
 * fields changes it. copyFrom overwrites every field in place from another item, so an existing
 * object keeps its identity while taking new data, and update is the same call.
 */
package com.baidu.gamecenter.comment;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment of a comment list, as CommentUtils parses it from the server, or built locally for
 * a comment just posted.
 */
public class CommentItem implements Serializable {
    public int id;
    public int commentId;
    public String area;
    public String content;
    public String createTime;
    public String receiverName;
    public String title;
    public String userId;
    public String userIp;
    public String userName;
    public String modifyTime;
    public String timestamp;
    public String commentTime;
    public String deviceId;
    public String deviceInfo;
    public int dislikeCount;
    public int display;
    public int favor;
    public int isTop;
    public int parentId;
    public int replyCount;
    public int replyId;
    public int reserved1;
    public int reserved2;
    public int score;
    public int threadId;
    public int likeTotal;
    public int installed;
    public int ownerState;
    public boolean replied;
    public boolean owned;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * A parent id that is not a number leaves parentId at 0.
     */
    public void setParentId(String parentId) {
        // Integer.parseInt accepts an optional sign, so "-3" gives -3. Input such as "12a", "",
        // null or a value beyond int range throws NumberFormatException and gives 0.
        try {
            this.parentId = Integer.parseInt(parentId);
        } catch (NumberFormatException e) {
            this.parentId = 0;
        }
    }

    /**
     * reserved3 carries what the client sent with the comment: the machine and the cuid.
     */
    public void parseReserved3(JSONObject reserved3) {
        // optString returns an empty string, not null, for a missing key, and a null reserved3
        // would throw here.
        deviceInfo = reserved3.optString("machine");
        deviceId = reserved3.optString("cuid");
    }

    /**
     * Behaves exactly like copyFrom, so a null other leaves this item unchanged.
     */
    public void update(CommentItem other) {
        copyFrom(other);
    }

    public void copyFrom(CommentItem other) {
        // A null source returns before any field is assigned, so the item is never left
        // half-copied.
        if (other == null) {
            return;
        }
        // Plain assignment: strings become shared references, and numbers and flags are
        // overwritten even when other holds 0 or false.
        id = other.id;
        commentId = other.commentId;
        area = other.area;
        content = other.content;
        createTime = other.createTime;
        receiverName = other.receiverName;
        title = other.title;
        userId = other.userId;
        userIp = other.userIp;
        userName = other.userName;
        modifyTime = other.modifyTime;
        timestamp = other.timestamp;
        commentTime = other.commentTime;
        deviceId = other.deviceId;
        deviceInfo = other.deviceInfo;
        dislikeCount = other.dislikeCount;
        display = other.display;
        favor = other.favor;
        isTop = other.isTop;
        parentId = other.parentId;
        replyCount = other.replyCount;
        replyId = other.replyId;
        reserved1 = other.reserved1;
        reserved2 = other.reserved2;
        score = other.score;
        threadId = other.threadId;
        likeTotal = other.likeTotal;
        installed = other.installed;
        ownerState = other.ownerState;
        replied = other.replied;
        owned = other.owned;
    }
}
