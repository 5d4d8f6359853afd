/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.StatThread, started when the SDK starts: it
 * records the start as a "start" action (see ActionStatThread).
 */
package com.baidu.tiebasdk;

import com.baidu.adp.base.ApplicationBase;
import com.baidu.tiebasdk.account.ActionStatThread;

public class StatThread extends Thread {

	public StatThread(ApplicationBase sdk) {
		super(new ActionStatThread("start"), "tieba-stat");
	}
}
