/*
 * Stand-in for the forum SDK framework's com.baidu.adp.base.ApplicationBase: the base of an SDK's
 * application object, bound to the host app's Application by initApplication.
 */
package com.baidu.adp.base;

import android.app.Application;

public class ApplicationBase {

	private static Application inst;

	public void initApplication(Application application) {
		inst = application;
	}

	/** The host Application once an SDK was initialised, else null. */
	public static Application getInst() {
		return inst;
	}
}
