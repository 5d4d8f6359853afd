/*
 * Holds state for moving an installed app: the package name, a web callback and a package
 * receiver. unregisterPackageReceiver detaches that receiver from the stored context and drops the
 * reference.
 */
package com.baidu.gamecenter.util;

import android.content.Context;

import com.baidu.gamecenter.websuite.filehandler.callback.WebCallback;

public class MoveApp
{
	private Context context;
	private MoveAppPackageReceiver packageReceiver;
	String packageName;
	WebCallback callback;
	/**
	 * The tag is the simple name of TagHolder, not of this class.
	 */
	private static final String TAG = TagHolder.class.getSimpleName();

	final void unregisterPackageReceiver()
	{
		context.unregisterReceiver(packageReceiver);
		packageReceiver = null;
	}

}
