/*
 * Maps a request name, compared without regard to case, to a newly built handler: "download" to
 * DownloadHandler, "down_thumbnail" to ThumbnailHandler and "get_download_file_thumbnail" to
 * DownloadThumbnailHandler. Any other name returns null.
 */
package com.baidu.gamecenter.websuite.filehandler;

import com.baidu.gamecenter.websuite.server.Response;
import com.baidu.gamecenter.websuite.server.Session;
import com.baidu.gamecenter.websuite.server.WebServer;

import java.util.Map;

public class RequestDispatcher {

	private static final String TAG = RequestDispatcher.class.getSimpleName();

	private WebServer server;

	public RequestDispatcher(WebServer server, boolean shareMode) {
		this.server = server;
	}

	private void prepare() {
	}

	public Response dispatch(String uri, Session session, Map headers, Map params, Map params2) {
		Response response = null;
		if ("download".equalsIgnoreCase(uri)) {
			DownloadHandler downloadHandler = new DownloadHandler();
			response = downloadHandler.handle(headers, params);
		} else if ("down_thumbnail".equalsIgnoreCase(uri)) {
			// ThumbnailHandler receives its inputs through the constructor and runs with a
			// no-argument handle, unlike the other two handlers.
			ThumbnailHandler thumbnailHandler = new ThumbnailHandler(server.getContext(), headers, params);
			response = thumbnailHandler.handle();
		}else if ("get_download_file_thumbnail".equalsIgnoreCase(uri)) {
			DownloadThumbnailHandler downloadThumbnailHandler = new DownloadThumbnailHandler(server);
			response = downloadThumbnailHandler.handle(headers, params);
		}
		return response;
	}

	/**
	 * Blocks the calling thread for about one second. An interrupt ends the wait early and is only
	 * printed.
	 */
	public void pause() {
		prepare();
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	public void release() {
	}
}
