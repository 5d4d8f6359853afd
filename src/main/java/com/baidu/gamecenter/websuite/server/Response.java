package com.baidu.gamecenter.websuite.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A response of the local web server: a text or a stream body. A stream is sent chunked unless a
 * Content-Length header is added.
 */
public class Response extends NanoHTTPD.Response {

	public Response(com.baidu.gamecenter.websuite.server.Status status, String mimeType, InputStream data) {
		super(status, mimeType, data, -1);
	}

	public Response(com.baidu.gamecenter.websuite.server.Status status, String mimeType, String text) {
		super(status, mimeType, new ByteArrayInputStream(bytes(text)), bytes(text).length);
	}

	private static byte[] bytes(String text) {
		try {
			return text == null ? new byte[0] : text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	@Override
	public void addHeader(String name, String value) {
		super.addHeader(name, value);
		if ("content-length".equalsIgnoreCase(name)) {
			setChunkedTransfer(false);
		}
	}
}
