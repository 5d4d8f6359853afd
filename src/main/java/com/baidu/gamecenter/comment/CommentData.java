/*
 * Carries a comment and its app's details between screens as a Parcelable. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them: twenty-four strings, then eight
 * ints, then two longs. Adding, removing or reordering a field on one side only shifts every later
 * value read back. The copy constructor gives a separate object that shares the same string
 * references.
 */
package com.baidu.gamecenter.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.gamecenter.login.LoginManager;

/**
 * A comment being written, edited, scored or supported, with the app it belongs to. Passed
 * between screens as the "comment_data" extra.
 */
public class CommentData implements Parcelable {
    /**
     * Android's Parcelable contract looks up this public static field by name to rebuild
     * CommentData from a parcel.
     */
    public static final Parcelable.Creator<CommentData> CREATOR = new CommentDataCreator();

    public String commentId;
    public String content;
    public String docId;
    public String groupId;
    public String packageId;
    public String packageName;
    public String pkgId;
    public String version;
    public String versionName;
    public String verName;
    public String userId;
    public String replyId;
    public String gameId;
    public String appId;
    public String appName;
    public String developerName;
    public String commentTime;
    public String statisticValue;
    public String source;
    public String type;
    public String name;
    public String icon;
    public String hint;
    public String summary;
    public int score;
    public int count;
    public int commentCount;
    public int totalCount;
    public int userCount;
    public int versionCode;
    public int installed;
    public int hasInstalled;
    public long totalSize;
    public long startTime;

    /**
     * A new comment is the signed-in user's: userId is that account's id (null when signed out).
     */
    public CommentData() {
        // The login state is read once, at construction, so an instance made while signed out
        // keeps a null userId even after a later sign-in.
        userId = LoginManager.getInstance(null).getUserId();
    }

    /**
     * Copies every field of other; a null other gives an empty comment.
     */
    public CommentData(CommentData other) {
        // With a null other every field keeps its Java default of null or 0. Unlike the
        // no-argument constructor, userId is not taken from the login here.
        if (other != null) {
            commentId = other.commentId;
            content = other.content;
            docId = other.docId;
            groupId = other.groupId;
            packageId = other.packageId;
            packageName = other.packageName;
            pkgId = other.pkgId;
            version = other.version;
            versionName = other.versionName;
            verName = other.verName;
            userId = other.userId;
            replyId = other.replyId;
            gameId = other.gameId;
            appId = other.appId;
            appName = other.appName;
            developerName = other.developerName;
            commentTime = other.commentTime;
            statisticValue = other.statisticValue;
            source = other.source;
            type = other.type;
            name = other.name;
            icon = other.icon;
            hint = other.hint;
            summary = other.summary;
            score = other.score;
            count = other.count;
            commentCount = other.commentCount;
            totalCount = other.totalCount;
            userCount = other.userCount;
            versionCode = other.versionCode;
            installed = other.installed;
            hasInstalled = other.hasInstalled;
            totalSize = other.totalSize;
            startTime = other.startTime;
        }
    }

    /**
     * Reads fields back in writeToParcel's order, and a string that was written as null comes back
     * as null.
     */
    public CommentData(Parcel in) {
        commentId = in.readString();
        content = in.readString();
        docId = in.readString();
        groupId = in.readString();
        packageId = in.readString();
        packageName = in.readString();
        pkgId = in.readString();
        version = in.readString();
        versionName = in.readString();
        verName = in.readString();
        userId = in.readString();
        replyId = in.readString();
        gameId = in.readString();
        appId = in.readString();
        appName = in.readString();
        developerName = in.readString();
        commentTime = in.readString();
        statisticValue = in.readString();
        source = in.readString();
        type = in.readString();
        name = in.readString();
        icon = in.readString();
        hint = in.readString();
        summary = in.readString();
        // The ints come after all twenty-four strings and before the two longs, as written in
        // writeToParcel.
        score = in.readInt();
        count = in.readInt();
        commentCount = in.readInt();
        totalCount = in.readInt();
        userCount = in.readInt();
        versionCode = in.readInt();
        installed = in.readInt();
        hasInstalled = in.readInt();
        totalSize = in.readLong();
        startTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the layout that the Parcel constructor reads back, one
        // field at a time.
        dest.writeString(commentId);
        dest.writeString(content);
        dest.writeString(docId);
        dest.writeString(groupId);
        dest.writeString(packageId);
        dest.writeString(packageName);
        dest.writeString(pkgId);
        dest.writeString(version);
        dest.writeString(versionName);
        dest.writeString(verName);
        dest.writeString(userId);
        dest.writeString(replyId);
        dest.writeString(gameId);
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeString(developerName);
        dest.writeString(commentTime);
        dest.writeString(statisticValue);
        dest.writeString(source);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(hint);
        dest.writeString(summary);
        // The eight ints follow, in the same order the Parcel constructor reads them.
        dest.writeInt(score);
        dest.writeInt(count);
        dest.writeInt(commentCount);
        dest.writeInt(totalCount);
        dest.writeInt(userCount);
        dest.writeInt(versionCode);
        dest.writeInt(installed);
        dest.writeInt(hasInstalled);
        // The two longs close the layout.
        dest.writeLong(totalSize);
        dest.writeLong(startTime);
    }
}
