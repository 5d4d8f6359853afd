/*
 * Subclass of ListScrollAdapter whose constructor only sets its priority to 1.
 */
package com.baidu.gamecenter.util.config;

public class PriorityDownloadTask extends ListScrollAdapter {
	
	
	public PriorityDownloadTask() {
		
		setPriority(1);
		
	}
}
