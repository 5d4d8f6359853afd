/*
 * Stand-in for the social-share SDK's com.baidu.cloudsdk.social.share.ShareContent: what is shared
 * (title, text, image and link). Parcelable, as the app passes it in intents.
 */
package com.baidu.cloudsdk.social.share;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a share's title, text, image URI and link, and writes them to a Parcel in the same order
 * CREATOR reads them back.
 */
public class ShareContent implements Parcelable {

	private String title;
	private String content;
	private Uri imageUri;
	private String linkUrl;

	public ShareContent() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
		dest.writeParcelable(imageUri, flags);
		dest.writeString(linkUrl);
	}

	public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
		@Override
		public ShareContent createFromParcel(Parcel in) {
			ShareContent c = new ShareContent();
			c.title = in.readString();
			c.content = in.readString();
			c.imageUri = in.readParcelable(Uri.class.getClassLoader());
			c.linkUrl = in.readString();
			return c;
		}

		@Override
		public ShareContent[] newArray(int size) {
			return new ShareContent[size];
		}
	};
}
