package com.baidu.gamecenter.websuite.core;

import com.baidu.gamecenter.websuite.modules.AppServerInfo;

/**
 * Receives the local server's status.
 */
public interface ServerCallback {

	void onStatus(AppServerInfo info);
}
