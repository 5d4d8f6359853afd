/*
 * Answers a thumbnail request for an image or video identified by an id and a path, trying sources
 * in turn until one yields data. File results are served by writing their path into the shared
 * params map as filePath and delegating to DownloadHandler, so range, ETag and attachment handling
 * apply to them. In-memory results are wrapped directly. When nothing is found, a non-empty
 * "default" parameter turns the failure into a 302 redirect instead of a 404.
 */
package com.baidu.gamecenter.websuite.filehandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.gamecenter.websuite.server.Response;
import com.baidu.gamecenter.websuite.server.Status;
import com.baidu.gamecenter.websuite.server.WebServer;
import com.baidu.media.thumbnail.MediaInfo;
import com.baidu.media.thumbnail.MediaThumbnails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class ThumbnailHandler {

	private Context context;

	private Map headers;

	private Map params;

	private String mediaType;

	private MediaInfo request;

	private String defaultUrl = "";

	/**
	 * A missing or non-numeric id makes parseInt throw, which sets id to -1 and path to "" so that
	 * handle answers 400.
	 */
	public ThumbnailHandler(Context context, Map headers, Map params) {
		this.context = context;
		this.headers = headers;
		this.params = params;
		mediaType = (String) params.get("mediaType");
		defaultUrl = (String) params.get("default");
		request = new MediaInfo();
		try {
			request.id = Integer.parseInt((String) params.get("id"));
			request.path = (String) params.get("path");
		} catch (NumberFormatException e) {
			request.id = -1;
			request.path = "";
		}
	}

	private Response fromUri(Uri uri) {
		String path = MediaThumbnails.getThumbnailPath(context, uri, request);
		return fromFile(path);
	}

	/**
	 * Overwrites filePath in the caller's params map. DownloadHandler then also sees the other
	 * request parameters, and unless needDown is false it adds an attachment Content-Disposition.
	 */
	private Response fromFile(String path) {
		params.put("filePath", path);
		DownloadHandler DownloadHandler = new DownloadHandler();
		return DownloadHandler.handle(headers, params);
	}

	/**
	 * Null or empty data takes the same redirect-or-404 path as a complete miss.
	 */
	private Response fromBytes(byte[] data) {
		Response response;
		if (data == null || data.length == 0) {
			if (!TextUtils.isEmpty(defaultUrl)) {
				response = new Response(Status.TMP_REDIRECT, "text/plain", "Error 302, file not found.");
				response.addHeader("Location", defaultUrl);
			} else {
				response = new Response(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
			}
		} else {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			response = new Response(Status.OK, "image/jpeg", bais);
			response.addHeader("Content-Length", "" + data.length);
			WebServer.addHeaders(response);
		}
		return response;
	}

	/**
	 * Tries four sources in order: an existing non-empty thumbnail file, the full media file, a
	 * generated bitmap compressed to PNG, and raw thumbnail bytes. Only after all of them fail
	 * does it redirect or return 404.
	 */
	private Response fromPathOrUri(Uri uri) {
		Response response;

		String uriFile = MediaThumbnails.getExistingThumbnailPath(context, uri, request);
		File f = new File(uriFile);
		if (!f.exists()) {
			uriFile = "";
		}
		if (f.length() == 0) {
			uriFile = "";
		}
		if (!TextUtils.isEmpty(uriFile)) {
			response = fromFile(uriFile);
		} else {
			final String fullMediaFile = MediaThumbnails.getMediaFilePath(context, request);
			if (!TextUtils.isEmpty(fullMediaFile)) {
				response = fromFile(fullMediaFile);
			} else {
				Bitmap img = MediaThumbnails.getThumbnailBitmap(context, uri, request);
				byte[] data = null;
				if (img != null) {
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					img.compress(Bitmap.CompressFormat.PNG, 100, bos);
					data = bos.toByteArray();
				}
				if (data != null) {
					response = fromBytes(data);
				} else {
					byte[] imgs = MediaThumbnails.getThumbnailBytes(context, request);
					if (imgs != null) {
						response = fromBytes(imgs);
					} else {
						if (!TextUtils.isEmpty(defaultUrl)) {
							response = new Response(Status.TMP_REDIRECT, "text/plain", "Error 302, file not found.");
							response.addHeader("Location", defaultUrl);
						} else {
							response = new Response(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
						}
					}
				}
			}

		}
		return response;
	}

	public Response handle() {
		Response response;
		Uri uri = null;

		if (request.id == -1 || TextUtils.isEmpty(request.path)) {
			response = new Response(Status.BAD_REQUEST, "text/plain", "Error 400, Bad Request");
		} else {
			request.mediaType = mediaType;
			// Video requests go through fromUri, which asks for a thumbnail path and serves it
			// with no fallback chain. Any other mediaType, including a missing one, gets 404.
			if ("video".equals(mediaType)) {
				uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
				response = fromUri(uri);
			} else if ("image".equals(mediaType)) {
				uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
				response = fromPathOrUri(uri);
			} else {
				response = new Response(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
			}
		}
		return response;
	}
}
