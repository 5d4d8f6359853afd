/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.shell.SapiAccountService: reads and sets
 * the signed-in account's portrait. Portraits are kept as image files on this device and served,
 * as the passport's image host serves them, over HTTP from 127.0.0.1 (the query is ignored);
 * replies come on the main thread.
 */
package com.baidu.sapi2.shell;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SapiAccountService {

	/** The session tokens don't belong to the signed-in account. */
	public static final int ERROR_NOT_SIGNED_IN = 160103;
	/** The uploaded bytes are not an image. */
	public static final int ERROR_IMAGE_FORMAT = 1605002;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Portraits live only in this instance's map, so another instance or a restart finds none,
	 * whereas the SDK reads them from the passport server.
	 */
	private final Map<String, String> portraits = new HashMap<String, String>();

	/**
	 * In this stub ptoken and stoken are ignored, and only bduss is matched against the session.
	 */
	public void getPortrait(final SapiCallBack callback, String bduss, String ptoken, String stoken) {
		final SapiAccount account = signedIn(bduss);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					callback.onSystemError(ERROR_NOT_SIGNED_IN);
					return;
				}
				GetPortraitResponse response = new GetPortraitResponse();
				synchronized (portraits) {
					response.portrait = portraits.get(account.uid);
				}
				callback.onSuccess(response);
			}
		});
	}

	public void setPortrait(final SapiCallBack callback, String bduss, String ptoken, String stoken,
			byte[] image, String imageType) {
		final SapiAccount account = signedIn(bduss);
		int error = 0;
		String url = null;
		if (account == null) {
			error = ERROR_NOT_SIGNED_IN;
		} else {
			// imageType is ignored in this stub: any bytes BitmapFactory can read a size from are
			// accepted as an image.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			if (image != null) {
				BitmapFactory.decodeByteArray(image, 0, image.length, opts);
			}
			if (image == null || opts.outWidth <= 0) {
				error = ERROR_IMAGE_FORMAT;
			} else {
				url = store(image);
			}
		}
		final int code = error;
		final String portraitUrl = url;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (code != 0) {
					callback.onSystemError(code);
				} else if (portraitUrl == null) {
					callback.onNetworkFailed();
				} else {
					synchronized (portraits) {
						portraits.put(account.uid, portraitUrl);
					}
					callback.onSuccess(new SapiResponse());
				}
			}
		});
	}

	private static SapiAccount signedIn(String bduss) {
		SapiAccount session = SapiAccountManager.getInstance().getSession();
		if (session == null || bduss == null || !bduss.equals(session.bduss)) {
			return null;
		}
		return session;
	}

	private static com.sun.net.httpserver.HttpServer portraitHost;

	private static String store(byte[] image) {
		try {
			final File file = File.createTempFile("portrait", ".img");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(image);
			} finally {
				out.close();
			}
			synchronized (SapiAccountService.class) {
				if (portraitHost == null) {
					portraitHost = com.sun.net.httpserver.HttpServer.create(
							new java.net.InetSocketAddress("127.0.0.1", 0), 0);
					portraitHost.start();
				}
				portraitHost.createContext("/" + file.getName(), new com.sun.net.httpserver.HttpHandler() {
					@Override
					public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
						byte[] body = java.nio.file.Files.readAllBytes(file.toPath());
						exchange.sendResponseHeaders(200, body.length);
						exchange.getResponseBody().write(body);
						exchange.close();
					}
				});
				return "http://127.0.0.1:" + portraitHost.getAddress().getPort() + "/" + file.getName();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
