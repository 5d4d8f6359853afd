/*
 * Text helpers for numbers: one pulls the first run of digits from a line, and the other renders a
 * byte count with a binary unit suffix.
 */
package com.baidu.sdk.booster.youhua.trash;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	
	/**
	 * 取字符串中第一段连续数字的整数值
	 * @param str 要解析的字符串
	 * @param defValue 没有数字时返回的值
	 * @return 第一段连续数字的整数值，没有数字时返回defValue
	 */
	public static int parseFirstInt(String str, int defValue) {
		int endIndx;
		int startIndx;
		char c = '\0';

		// For "MemTotal: 2048 kB" the scan skips to '2', collects 2048 and returns it; a digit run
		// too long for an int makes parseInt throw NumberFormatException.
		for (int i = 0, length = str.length(); i < length; i++) {
			c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				startIndx = i;
				i++;
				do {
					if (i >= length) {
						break;
					}
					c = str.charAt(i);
					if (c < '0' || c > '9') {
						break;
					}
					i++;
				} while (true);
				endIndx = i;

				return Integer.parseInt(str.substring(startIndx, endIndx));
			}
		}

		return defValue;
	}
	
	public static String formatSize(long size) {
		return formatSize(size, true);
	}

	public static String formatSize(long size, boolean appendB) {

		DecimalFormat df = new DecimalFormat("#0.0");
		String ret = "0.0";
		// Thresholds are powers of 1024 and the result has one decimal place, so 1536 gives
		// "1.5KB" while 512 stays "512B".
		if (size >= 1024 * 1024 * 1024) {
			ret = df.format((float) size / (1024 * 1024 * 1024f)) + "G"
					+ (appendB ? "B" : "");
		} else if (size >= 1024 * 1024) {
			ret = df.format((float) size / (1024 * 1024f)) + "M"
					+ (appendB ? "B" : "");
		} else if (size >= 1024) {
			ret = df.format((float) size / 1024f) + "K" + (appendB ? "B" : "");
		} else {
			ret = size + (appendB ? "B" : "");
		}
		return ret;
	}
}
