/*
 * Runs a NanoHTTPD server that first hands each request to RequestDispatcher and, when that
 * returns null, serves a file from the web root folder. Start success or failure is reported to
 * the BaseServer listener if one was set before start: status 1 carries the file name and status 2
 * the exception message. The static helpers add the cross-origin, no-cache and Last-Modified
 * headers that file answers carry.
 */
package com.baidu.gamecenter.websuite.server;

import android.content.Context;

import com.baidu.gamecenter.websuite.core.BaseServer;
import com.baidu.gamecenter.websuite.filehandler.RequestDispatcher;
import com.baidu.gamecenter.websuite.modules.ServerModule;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The embedded HTTP server: routes download, down_thumbnail and get_download_file_thumbnail to the
 * file handlers and serves other paths from its web root; reports start/failure to its listener.
 */
public class WebServer extends NanoHTTPD {

	/** File extension to mime type. */
	public static final Map MIME_TYPES = new HashMap();

	static {
		// Keys are lower-case extensions without the dot, because serveRoot lower-cases the name's
		// extension before the lookup.
		String[][] types = {
				{ "css", "text/css" }, { "htm", "text/html" }, { "html", "text/html" }, { "xml", "text/xml" },
				{ "txt", "text/plain" }, { "js", "application/javascript" }, { "json", "application/json" },
				{ "gif", "image/gif" }, { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
				{ "bmp", "image/bmp" }, { "webp", "image/webp" }, { "mp3", "audio/mpeg" }, { "m4a", "audio/mp4" },
				{ "wav", "audio/x-wav" }, { "ogg", "audio/ogg" }, { "amr", "audio/amr" }, { "mp4", "video/mp4" },
				{ "3gp", "video/3gpp" }, { "avi", "video/x-msvideo" }, { "mkv", "video/x-matroska" },
				{ "apk", "application/vnd.android.package-archive" }, { "zip", "application/zip" },
				{ "pdf", "application/pdf" }, { "swf", "application/x-shockwave-flash" } };
		for (String[] type : types) {
			MIME_TYPES.put(type[0], type[1]);
		}
	}

	private final File wwwRoot;
	private final String fileName;
	private final Context context;
	private final boolean shareMode;
	private ServerModule module;
	private BaseServer listener;

	public WebServer(String host, int port, File wwwRoot, String fileName, Context context, boolean shareMode) {
		super(host, port);
		this.wwwRoot = wwwRoot;
		this.fileName = fileName;
		this.context = context;
		this.shareMode = shareMode;
	}

	public void setModule(ServerModule module) {
		this.module = module;
	}

	public void setListener(BaseServer listener) {
		this.listener = listener;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void start() throws IOException {
		try {
			// The false argument makes NanoHTTPD run its listening thread as a non-daemon thread.
			super.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
		} catch (IOException e) {
			if (listener != null) {
				listener.sendStatus(2, e.getMessage());
			}
			// The failure is rethrown after reporting, so the caller still sees the exception.
			throw e;
		}
		if (listener != null) {
			listener.sendStatus(1, fileName);
		}
	}

	public boolean isRunning() {
		return isAlive();
	}

	@Override
	public NanoHTTPD.Response serve(IHTTPSession session) {
		String uri = session.getUri();
		// All leading slashes are removed, so "//a/b.css" and "/a/b.css" both reach the dispatcher
		// and the web root as "a/b.css".
		while (uri.startsWith("/")) {
			uri = uri.substring(1);
		}
		Map params = session.getParms();
		// A new dispatcher is built for each request with the share mode; a null result falls
		// through to the web root.
		com.baidu.gamecenter.websuite.server.Response response = new RequestDispatcher(this, shareMode).dispatch(uri, new Session(session),
				session.getHeaders(), params, session.getParameters());
		if (response == null) {
			response = serveRoot(uri);
		}
		return response;
	}

	private com.baidu.gamecenter.websuite.server.Response serveRoot(String uri) {
		File file = new File(wwwRoot, uri);
		try {
			// An empty uri, a folder, or a file whose canonical path does not lie under the root's
			// canonical path gets the 404 below; "../x" is one example. The added separator also
			// stops a sibling folder such as "wwwX" from matching a root named "www".
			if (uri.length() > 0 && file.isFile()
					&& file.getCanonicalPath().startsWith(wwwRoot.getCanonicalPath() + File.separator)) {
				String name = file.getName();
				// The extension is the text after the last dot, or the whole name when there is no
				// dot; an unknown extension gets application/octet-stream.
				String mime = (String) MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
				com.baidu.gamecenter.websuite.server.Response response = new com.baidu.gamecenter.websuite.server.Response(Status.OK, mime == null ? "application/octet-stream" : mime,
						new FileInputStream(file));
				// Setting Content-Length makes Response switch off chunked transfer, so the file
				// is sent with its length stated.
				response.addHeader("Content-Length", "" + file.length());
				addFileHeaders(response, file);
				return response;
			}
		} catch (IOException e) {
			// An IOException here comes from resolving the canonical paths or from opening the
			// file.
			return new com.baidu.gamecenter.websuite.server.Response(Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
		}
		return new com.baidu.gamecenter.websuite.server.Response(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
	}

	/** Adds the headers every answer carries. */
	public static void addHeaders(com.baidu.gamecenter.websuite.server.Response response) {
		response.addHeader("Access-Control-Allow-Origin", "*");
		response.addHeader("Cache-Control", "no-cache");
	}

	/** Adds the headers of a file answer: its modification date and the common headers. */
	public static void addFileHeaders(com.baidu.gamecenter.websuite.server.Response response, File file) {
		// Produces the HTTP date form in GMT, with English day and month names whatever the device
		// locale.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		response.addHeader("Last-Modified", format.format(new Date(file.lastModified())));
		addHeaders(response);
	}
}
