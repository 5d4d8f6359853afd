/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.utils.enums.SocialType: the third-party
 * accounts a user may sign in with, by their numeric code.
 */
package com.baidu.sapi2.utils.enums;

public enum SocialType {
	UNKNOWN(0), SINA_WEIBO(2), RENREN(1), TENCENT_WEIBO(4), QQ(15);

	private final int type;

	SocialType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** The type with that code, or UNKNOWN. */
	public static SocialType getSocialType(int type) {
		for (SocialType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
