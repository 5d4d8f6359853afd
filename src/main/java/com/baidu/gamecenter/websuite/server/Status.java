/*
 * Lists the HTTP statuses the local server sends, each giving its numeric code and the "code text"
 * string that NanoHTTPD puts in the status line.
 */
package com.baidu.gamecenter.websuite.server;

import fi.iki.elonen.NanoHTTPD;

/**
 * HTTP status codes the file handlers answer with.
 */
public enum Status implements NanoHTTPD.Response.IStatus {
	OK(200, "OK"),
	PARTIAL_CONTENT(206, "Partial Content"),
	TMP_REDIRECT(302, "Found"),
	NOT_MODIFIED(304, "Not Modified"),
	BAD_REQUEST(400, "Bad Request"),
	FORBIDDEN(403, "Forbidden"),
	NOT_FOUND(404, "Not Found"),
	RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable");

	private final int code;
	private final String text;

	Status(int code, String text) {
		this.code = code;
		this.text = text;
	}

	@Override
	public String getDescription() {
		// For example, NOT_FOUND gives "404 Not Found".
		return code + " " + text;
	}

	@Override
	public int getRequestStatus() {
		return code;
	}
}
