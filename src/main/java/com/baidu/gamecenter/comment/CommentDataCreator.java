/*
 * Parcelable creator for CommentData: createFromParcel and newArray delegate to create and
 * createArray, which build an instance from the parcel or allocate an array of the requested size.
 */
package com.baidu.gamecenter.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentDataCreator implements Parcelable.Creator<CommentData> {
	@Override
	public CommentData createFromParcel(Parcel source) {
		return create(source);
	}

	public CommentData create(Parcel source) {
		return new CommentData(source);
	}

	@Override
	public CommentData[] newArray(int size) {
		return createArray(size);
	}

	public CommentData[] createArray(int size) {
		return new CommentData[size];
	}
}
