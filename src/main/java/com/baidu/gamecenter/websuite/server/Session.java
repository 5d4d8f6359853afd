package com.baidu.gamecenter.websuite.server;

import fi.iki.elonen.NanoHTTPD;

/**
 * The HTTP session of one request, as handed to the request dispatcher.
 */
public class Session {

	private final NanoHTTPD.IHTTPSession session;

	public Session(NanoHTTPD.IHTTPSession session) {
		this.session = session;
	}
}
