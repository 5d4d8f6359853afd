/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.data.ErrorStrings: messages shown on errors.
 */
package com.baidu.tiebasdk.data;

public final class ErrorStrings {

	/** Shown when the network fails; set from the host app's "neterror" string. */
	public static String netError;

	private ErrorStrings() {
	}
}
