/*
 * Closes any Closeable, swallows an IOException from close, and does nothing for null.
 */
package com.baidu.sdk.booster.youhua.trash;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/**
	 * 关闭流，忽略null和关闭时的异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
