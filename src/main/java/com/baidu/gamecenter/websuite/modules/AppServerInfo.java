package com.baidu.gamecenter.websuite.modules;

/**
 * The local server's status: 1 started, 2 failed, 3 stopped; with its address and port when started.
 */
public class AppServerInfo {

	private int status;
	private String serverAddress;
	private int port;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
