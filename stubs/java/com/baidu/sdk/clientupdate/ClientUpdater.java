/*
 * Stand-in for the self-update SDK's com.baidu.sdk.clientupdate.ClientUpdater. A check asks the
 * game-store server's upgrade action over HTTP (GET, the caller's parameters added to the query)
 * on a background thread and hands the JSON reply to the callback. The URL is the one the app's
 * UrlConfig builds (its upgradeUrl field, read through reflection: stubs are compiled apart from the
 * app, and UrlConfig has no getter for it).
 */
package com.baidu.sdk.clientupdate;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class ClientUpdater {

	static final String PREFS = "com.baidu.clientupdate";
	static final String KEY_LAST_CHECK = "last_check";

	private static ClientUpdater instance;

	private Context context;

	private ClientUpdater(Context context) {
		this.context = context;
	}

	public static synchronized ClientUpdater getInstance(Context context) {
		if (instance == null) {
			instance = new ClientUpdater(context);
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Checks now. */
	public void forceCheckUpdate(IClientUpdaterCallback callback, JSONObject params) {
		check(callback, params);
	}

	/** The check made when the app is launched. */
	public void appLaunchedCheckUpdate(IClientUpdaterCallback callback, JSONObject params) {
		check(callback, params);
	}

	/** Checks only when the last check is at least intervalHours old. */
	public void autoCheckUpdate(double intervalHours, IClientUpdaterCallback callback, JSONObject params) {
		long last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CHECK, 0L);
		if (System.currentTimeMillis() - last < (long) (intervalHours * 3600000L)) {
			return;
		}
		check(callback, params);
	}

	private void check(final IClientUpdaterCallback callback, final JSONObject params) {
		final String base = resolveUrl();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putLong(KEY_LAST_CHECK, System.currentTimeMillis()).commit();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				request(base, params, callback);
			}
		}, "client-updater");
		t.start();
	}

	private String resolveUrl() {
		try {
			Class<?> cls = Class.forName("com.baidu.gamecenter.util.config.UrlConfig");
			Object config = cls.getMethod("getInstance", Context.class).invoke(null, context);
			Field f = cls.getDeclaredField("upgradeUrl");
			f.setAccessible(true);
			return (String) f.get(config);
		} catch (Exception e) {
			return null;
		}
	}

	static void request(String base, JSONObject params, IClientUpdaterCallback callback) {
		if (callback == null) {
			return;
		}
		if (base == null) {
			callback.onException(error("exception", "no upgrade url"));
			return;
		}
		Uri.Builder uri = Uri.parse(base).buildUpon();
		if (params != null) {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				uri.appendQueryParameter(key, params.optString(key));
			}
		}
		HttpURLConnection conn = null;
		String body;
		int code;
		try {
			conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			body = in == null ? "" : read(in);
		} catch (IOException e) {
			callback.onException(error("exception", String.valueOf(e.getMessage())));
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (code != HttpURLConnection.HTTP_OK) {
			JSONObject err = error("error", body);
			try {
				err.put("errno", code);
			} catch (JSONException e) {
			}
			callback.onError(err);
			return;
		}
		try {
			callback.onCompleted(new JSONObject(body));
		} catch (JSONException e) {
			callback.onError(error("error", body));
		}
	}

	private static JSONObject error(String key, String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put(key, msg);
		} catch (JSONException e) {
		}
		return o;
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
