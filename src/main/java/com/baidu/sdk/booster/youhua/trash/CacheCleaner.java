/*
 * Runs an app-cache clear between start and end callbacks that carry the caller's id, which is
 * also kept in a static field.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.Context;

public class CacheCleaner {
	private static int sessionId = -1;
	private static int defaultId = -1;

	public static void clearCache(Context context, int id, TrashCallback listener) {
		sessionId = id;
		if (listener != null) {
			listener.onCleanStart(sessionId);
		}

		StorageUtils.clearAppCaches(context);

		if (listener != null) {
			listener.onCleanEnd(sessionId);
		}
	}
}
