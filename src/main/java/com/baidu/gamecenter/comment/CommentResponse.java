/*
 * Result of a comment request, parsed by CommentUtils.parseResponse and passed between components
 * as a Parcelable. Its fields are written and read in one fixed order, so writeToParcel and the
 * Parcel constructor must change together.
 */
package com.baidu.gamecenter.comment;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentResponse implements Parcelable {
	public int replyId = 0;
	public String content = "";
	public int antispamCode = 0;
	public int errNo = 0;
	public String errMsg = "";
	/**
	 * Scores are floats; buildCommentItem divides selfScore by 10 and truncates it to get an
	 * item's reserved2.
	 */
	public float selfScore = 0.0f;
    public float displayScore = 0.0f;
    public int displayCount = 0;
    /**
     * Filled from the response's operate_time; buildCommentItem uses it as the item's create time
     * in seconds when it is non-zero.
     */
    public int modifyStamp = 0;
    
    public String commentAction = "";
    
    public CommentResponse() {
        
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value.
     */
    public CommentResponse(Parcel in) {
        replyId = in.readInt();
        content = in.readString();
        antispamCode = in.readInt();
        errNo = in.readInt();
        errMsg = in.readString();
        selfScore = in.readFloat();
        displayScore = in.readFloat();
        displayCount = in.readInt();
        modifyStamp = in.readInt();
        commentAction = in.readString();
    }
    
    /**
     * Copies each field, sharing the String references.
     */
    public void copyFrom(CommentResponse src) {
        this.replyId = src.replyId;
        this.content = src.content;
        this.antispamCode = src.antispamCode;
        this.errNo = src.errNo;
        this.errMsg = src.errMsg;
        this.selfScore = src.selfScore;
        this.displayScore = src.displayScore;
        this.displayCount = src.displayCount;
        this.modifyStamp = src.modifyStamp;
        this.commentAction = src.commentAction;
    }
    
    @Override
	public int describeContents() {
		return 0;
	}
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("replyId=").append(replyId);
        b.append(", antispamCode=").append(antispamCode);
        b.append(", errNo=").append(errNo);
        b.append(", errMsg=").append(errMsg);
        b.append(", selfScore=").append(selfScore);
        b.append(", displayScore=").append(displayScore);
        b.append(", displayCount=").append(displayCount);
        b.append(", modifyStamp=").append(modifyStamp);
        b.append(", commentAction=").append(commentAction);
        return b.toString();
    }
    
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeInt(replyId);
        dest.writeString(content);
        dest.writeInt(antispamCode);
        dest.writeInt(errNo);
        dest.writeString(errMsg);
        dest.writeFloat(selfScore);
        dest.writeFloat(displayScore);
        dest.writeInt(displayCount);
        dest.writeInt(modifyStamp);
        dest.writeString(commentAction);
	}
	
	/**
	 * Looked up by the Parcelable framework to rebuild instances from a parcel.
	 */
	public static final android.os.Parcelable.Creator CREATOR = new CommentResponseCreator();
    
}
