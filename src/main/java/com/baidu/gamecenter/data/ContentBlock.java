/*
 * Holds one block of article content; Article.fromJson sets its type and picks whether the block's
 * value fills the text, image URL or link.
 */
package com.baidu.gamecenter.data;

import java.io.Serializable;

public class ContentBlock implements Serializable
{
	private String text;
	private String imageUrl;
	private String link;
	private int type;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
