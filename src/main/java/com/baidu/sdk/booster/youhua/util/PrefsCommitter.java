/*
 * Commits a preferences editor synchronously and passes back commit's success flag.
 */
package com.baidu.sdk.booster.youhua.util;

import android.content.SharedPreferences;

public class PrefsCommitter {

	/**
	 * 提交SharedPreferences的修改
	 */
	public static boolean commit(SharedPreferences.Editor editor) {
		return editor.commit();
	}
}
