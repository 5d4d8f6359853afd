/*
 * Subclass of ListScrollAdapter whose constructor only sets its priority to 0.
 */
package com.baidu.gamecenter.util.config;

public class DefaultDownloadTask extends ListScrollAdapter {

	
	public DefaultDownloadTask() {
		
		setPriority(0);
		
	}
}
