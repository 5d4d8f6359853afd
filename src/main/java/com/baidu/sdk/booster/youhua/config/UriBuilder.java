/*
 * Appends key-value pairs to a base URL, encoding each value with URLEncoder and then Base64.
 * Empty or null values are skipped. Because every pair is prefixed with "&", the base URL must
 * already hold its query part.
 */
package com.baidu.sdk.booster.youhua.config;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.util.Base64Encoder;

import java.net.URLEncoder;

/**
 * 在基础URL后追加参数，参数值先URL编码再Base64编码。
 * <br> 通常直接调用appendParam方法就好了。
 */
class UriBuilder {
	private static final boolean DEBUG = BoosterPrefs.debugEnabled;
	private StringBuilder builder;

	public UriBuilder(String baseUrl) {
		builder = new StringBuilder(baseUrl);
	}

	protected void appendParam(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			if (DEBUG) {
				Log.d("BoosterUriHelper", "key: " + key
						+ ", value: " + value);
			}
			// 值先进行URLEncoder.encode处理，再进行Base64编码
			builder.append("&" + key + "=");
			// For example, "a b" becomes "a+b", which encodes to "YSti". getBytes uses the
			// platform default charset.
			final byte[] valueBytes = Base64Encoder.B64Encode(URLEncoder.encode(
					value).getBytes());
			builder.append(new String(valueBytes));
			if (DEBUG) {
				Log.d("BoosterUriHelper", "b64encode key: " + key
						+ ", value: " + new String(valueBytes));
			}
		}
	}

	@Override
	public String toString() {
		if (DEBUG) {
			Log.d("BoosterUriHelper", "url: "
					+ builder.toString());
		}
		return builder.toString();
	}
}
