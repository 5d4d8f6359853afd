/*
 * Parcelable creator for CommentResponse: createFromParcel reads through the Parcel constructor
 * and newArray allocates a typed array, each by way of its public helper.
 */
package com.baidu.gamecenter.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentResponseCreator implements Parcelable.Creator<CommentResponse> {
	@Override
	public CommentResponse createFromParcel(Parcel source) {
		return create(source);
	}

	public CommentResponse create(Parcel source) {
		return new CommentResponse(source);
	}

	@Override
	public CommentResponse[] newArray(int size) {
		return createArray(size);
	}

	public CommentResponse[] createArray(int size) {
		return new CommentResponse[size];
	}
}
