/*
 * Serves a file from local storage named by the URL-decoded filePath parameter, with a MIME type
 * looked up from its extension, an ETag, and support for a single byte range. The checks run in
 * order: a missing path gives 400, an absent file 404, a directory 403, and then the body is
 * built. Any IOException while building it becomes a 403. Unless needDown says otherwise, the
 * response asks the client to save it as an attachment named after the last path segment.
 */
package com.baidu.gamecenter.websuite.filehandler;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.gamecenter.websuite.server.Response;
import com.baidu.gamecenter.websuite.server.Status;
import com.baidu.gamecenter.websuite.server.WebServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public final class DownloadHandler {

	private static final String TAG = DownloadHandler.class.getSimpleName();

	/**
	 * Every branch assigns a Response, so the result is never null. Request headers are looked up
	 * with the lowercase keys "range" and "if-none-match".
	 */
	public Response handle(Map headers, Map params) {

		Response response = null;
		String filepath = Uri.decode((String) params.get("filePath"));
		String needDownStr = (String) params.get("needDown");
		// An absent or empty parameter keeps the attachment header on. Any other value except
		// "true" (case ignored) turns it off.
		boolean needDown = true;
		if (!TextUtils.isEmpty(needDownStr)) {
			try {
				needDown = Boolean.parseBoolean(needDownStr);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(filepath)) {
			response = new Response(Status.BAD_REQUEST, "text/plain", "Error 400, Bad Request");
		} else {
			File file = new File(filepath);
			if (response == null && !file.exists()) {
				response = new Response(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
			}
			if (response == null && file.isDirectory()) {
				response = new Response(Status.FORBIDDEN, "text/plain", "Does not support direct access to the folder");
			}
			// A path with no slash becomes the file name as a whole.
			String fileName = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());

			if (response == null) {
				try {
					int indexOf = file.getCanonicalPath().lastIndexOf('.');
					String mime = null;
					if (indexOf >= 0) {
						mime = (String) WebServer.MIME_TYPES.get(file.getCanonicalPath().substring(indexOf + 1).toLowerCase());
					}
					if (mime == null) {
						mime = "application/octet-stream";
					}
					// Calculate etag
					String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());
					// Support (simple) skipping:
					long startFrom = 0;
					// -1 means no end was given; it is later replaced by the last byte index.
					long endAt = -1;
					String range = (String) headers.get("range");
					if (range != null) {
						if (range.startsWith("bytes=")) {
							range = range.substring("bytes=".length());
							int minus = range.indexOf('-');
							// minus > 0 rejects suffix forms such as "bytes=-500". Those keep
							// startFrom at 0, and because range is still non-null they are served
							// as a partial response of the whole file. For "bytes=500-", startFrom
							// is parsed first and the empty end then fails, so endAt stays -1.
							if (minus > 0) {
								try {
									startFrom = Long.parseLong(range.substring(0, minus));
									endAt = Long.parseLong(range.substring(minus + 1));
								} catch (NumberFormatException ignored) {
								}
							}
						}
					}
					// Change return code and add Content-Range header when skipping is
					// requested
					long fileLen = file.length();
					if (range != null && startFrom >= 0) {
						if (startFrom >= fileLen) {
							response = new Response(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
							response.addHeader("Content-Range", "bytes 0-0/" + fileLen);
							response.addHeader("ETag", etag);
						} else {
							// Example: a 1000-byte file with "bytes=200-299" gives newLen 100 and
							// Content-Range "bytes 200-299/1000". With "bytes=200-", or an end
							// past the file, endAt is clamped to 999.
							if (endAt < 0 || endAt >= fileLen) {
								endAt = fileLen - 1;
							}
							long newLen = endAt - startFrom + 1;
							if (newLen < 0) {
								newLen = 0;
							}

							final long dataLen = newLen;
							// The stream reports dataLen as its available bytes, and skip moves it
							// to startFrom before the response reads from it.
							FileInputStream fis = new LimitedFileInputStream(this, file, dataLen);
							fis.skip(startFrom);
							response = new Response(Status.PARTIAL_CONTENT, mime, fis);
							response.addHeader("Content-Length", "" + dataLen);
							response.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
							response.addHeader("ETag", etag);
						}
					} else {
						// If-None-Match is only compared for requests without a Range header.
						if (etag.equals(headers.get("if-none-match"))) {
							response = new Response(Status.NOT_MODIFIED, mime, "");
						} else {
							response = new Response(Status.OK, mime, new FileInputStream(file));
							response.addHeader("Content-Length", "" + fileLen);
							response.addHeader("ETag", etag);
						}
					}

					WebServer.addFileHeaders(response, file);
				} catch (IOException ioe) {
					response = new Response(Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
				}
			}
			if (needDown) {
				response.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			}
			response.addHeader("Accept-Ranges", "bytes");
		}

		return response;
	}

}
