package com.baidu.gamecenter.websuite.core;

/**
 * A local server wrapper that the embedded web server reports its status to.
 */
public abstract class BaseServer {

	/** Starts the server; shared means reachable over Wi-Fi, else on 127.0.0.1 only. */
	public abstract void start(boolean shared);

	public abstract void stop();

	public abstract boolean isRunning();

	public abstract void setFileName(String fileName);

	/** Status 1 started, 2 failed, 3 stopped. */
	public abstract void sendStatus(int status, String extra);
}
