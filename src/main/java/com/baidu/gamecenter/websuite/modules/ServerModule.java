package com.baidu.gamecenter.websuite.modules;

/**
 * A module plugged into the embedded web server.
 */
public interface ServerModule {

	boolean isAuthorized();
}
