/*
 * Base for network requests: subclasses supply the URL, the params and the response parsing, and
 * this class runs them through an HttpRequestWorker, optionally alongside a file cache. start()
 * first sets up the parse task and the main-thread handler and launches the cached-response task,
 * then builds the worker. When delayed loading is on and the cache file is on disk, the worker
 * waits five seconds; otherwise it runs at once. Cache settings from loadWithCache or refreshCache
 * must be in place before start() to affect that run. Results reach the listener through
 * notifySuccess and notifyError.
 */
package com.baidu.gamecenter.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public abstract class BaseRequest {

	static final int HTTP_PREFIX_LENGTH = "http://".length();
	public Context appContext;
	protected RequestListener listener;
	Handler handler;
	HttpRequestWorker loader;
	RequestCallback callback;
	ResponseCallback currentTask;
	private FileCache cache;
	/**
	 * Set together by initCache and cleared by reset; canReadCache and canWriteCache also require
	 * a non-null cache.
	 */
	private boolean writeCache, readCache;
	private int retryCount = 0;
	boolean started;
	private HttpMethod method = HttpMethod.POST;
	boolean cancelled;
	int page = -1;

	public BaseRequest(Context context) {
		super();
		this.appContext = context.getApplicationContext();
	}

	/**
	 * The parse task is built only when a listener exists. getHandler runs first so that
	 * notifySuccess and notifyError find a main-looper handler to post to.
	 */
	private void prepareTask() {
		if (listener != null) {

			// do the parse in work thread. http loader will give us. here cache
			// a handler for UI hook
			getHandler();

			currentTask = new ResponseParser(this);

		}
	}

	/**
	 * Runs only when a cache is configured and its write flag is set.
	 */
	private void loadCachedResponse() {
		if (cache != null && canWriteCache()) {
			CacheRequestorTask task = new CacheRequestorTask(cache, new ResultHandler(this));
			task.execute();
		}
	}

	protected abstract List buildParams();

	protected abstract boolean parseResponse(String responseStr) throws JSONException;

	protected abstract String getUrl();

	protected void setMethod(HttpMethod method) {
		this.method = method;
	}

	/**
	 * getUrl and buildParams are called here, so subclass fields such as pid must be set before
	 * start. With delayLoad on and the cache file present, the worker is not executed now. A Timer
	 * fires DelayedLoadTask after 5000 ms and then cancels itself so its thread ends.
	 */
	public void start(RequestListener listener) {
		started = true;
		this.listener = listener;
		currentTask = null;
		prepareTask();
		loadCachedResponse();
		loader = new HttpRequestWorker(appContext, getUrl(), buildParams(), retryCount,
				new ResponseForwarder(this));
		loader.setMethod(method);
		loader.setUrlBuilder(new RequestUrlBuilder(this));

		// Checks only the on-disk file, not the asset fallback that FileCache.exists also covers.
		if (delayLoad && cache != null && cache.file.exists()) {
			final Timer timer = new Timer();
			final DelayedLoadTask refreshTask = new DelayedLoadTask(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						refreshTask.run();
					} finally {
						timer.cancel();
					}
				}
			}, 5000L);
		} else {
			loader.execute();
		}
	}

	private boolean delayLoad = false;

	/**
	 * Turns on both reading and writing; an empty fileName leaves the cache settings as they were.
	 */
	public void loadWithCache(String fileName, RequestCallback callback) {
		initCache(fileName, callback, true, true);
	}

	public void setDelayLoad(boolean delayLoad) {
		this.delayLoad = delayLoad;
	}

	boolean canReadCache() {
		return null != cache && readCache;
	}

	boolean canWriteCache() {
		return null != cache && writeCache;
	}

	/**
	 * Uses its own FileCache rather than the field, so the request's cache settings are untouched.
	 * Any exception, such as parseResponse getting null text, gives false.
	 */
	public boolean parseCachedFile(String fileName) {
		boolean success = true;
		FileCache cache = new FileCache(fileName, appContext.getCacheDir(), appContext.getAssets());
		try {
			success = parseResponse(cache.readText());
		} catch (JSONException e) {
			success = false;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Keeps the current write flag, turns reading on and clears any callback.
	 */
	public void refreshCache(String fileName) {
		initCache(fileName, null, writeCache, true);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Existing same-named params are first removed from the URL, then each param is appended as
	 * &name=value with a URI-encoded value. Example: url "a?x=1&y=2" with param x=3 strips "?x=1"
	 * to "a?&y=2", then gives "a?&y=2&x=3".
	 */
	public String buildFullUrl() {
		List params = buildParams();
		String cleanUrl = stripParams(getUrl(), params);
		if (params != null) {
			StringBuffer buf = new StringBuffer();
			for (Iterator i = params.iterator(); i.hasNext();) {
				NameValuePair p = (NameValuePair) i.next();
				buf.append('&').append(p.getName()).append('=').append(Uri.encode(p.getValue()));
			}
			return cleanUrl + buf;
		} else {
			return cleanUrl;
		}
	}

	public void restart() {
		start(listener);
	}

	/**
	 * The name goes into the regex unescaped. A match that starts with "?" is replaced by "?" to
	 * keep the query start, and one that starts with "&" is removed. replaceAll clears every
	 * occurrence of that name.
	 */
	String stripParams(String url, List params) {
		if (params != null) {
			for (Iterator i = params.iterator(); i.hasNext();) {
				NameValuePair np = (NameValuePair) i.next();
				Pattern p = Pattern.compile("[\\?\\&]" + np.getName() + "\\=[^\\&\\?]*");
				Matcher m = p.matcher(url);
				if (m.find()) {
					String g = m.group();
					if (g.startsWith("?"))
						url = m.replaceAll("?");
					else
						url = m.replaceAll("");
				}
			}
		}
		return url;
	}

	/**
	 * Return handler instance. This might involve allocating a handler on the
	 * main Looper.
	 */
	public synchronized Handler getHandler() {
		// Created lazily; synchronized so that concurrent callers share one instance.
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		return handler;
	}

	/**
	 * With no handler yet, the listener is called directly on the current thread.
	 */
	void notifyError(final int errorCode) {
		if (handler != null) {
			handler.post(new ErrorDispatcher(this, errorCode));
		} else {
			listener.onFailure(this, errorCode);
		}
	}

	void notifySuccess() {
		if (handler != null) {
			handler.post(new RequestStarter(this));
		} else {
			listener.onSuccess(this);
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
		if (loader != null) {
			loader.cancel();
		}
	}

	private void initCache(String fileName, RequestCallback callback, boolean writeCache,
			boolean readCache) {
		if (TextUtils.isEmpty(fileName))
			return;
		this.callback = callback;
		cache = new FileCache(fileName, appContext.getCacheDir(), appContext.getAssets());
		this.writeCache = writeCache;
		this.readCache = readCache;
	}
	
	/**
	 * Drops the cache, the callback and both flags, so the next start runs without a cache.
	 */
	public void reset() {
		cache = null;
		callback = null;
		writeCache = readCache = false;
	}
	
	/**
	 * Writes only when a cache is set and its read flag is on.
	 */
	void writeCacheFile(String content) {
		if(null != cache && canReadCache()) {
			cache.writeText(content);
		}
	}
	
	public void setPage(int page) {
		this.page = page;
	}

}
