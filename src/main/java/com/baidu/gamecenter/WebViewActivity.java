/*
 * Base activity around an AppSearchWebView. It loads the URL from the launching or a new intent,
 * passes pause, resume and destroy on to the web view, and lets the back key step through web
 * history first. It also rewrites URLs with picture parameters and routes a URL to a screen by the
 * action or router text it contains. Several public hooks do nothing or return false here. webView
 * is never assigned in this class, so it is null-checked before most uses.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.uri.UriWrapper;
import com.baidu.gamecenter.webview.AppSearchWebView;

import java.lang.reflect.Method;

/**
 * Activity to display webview UI.
 */
public class WebViewActivity extends BaseActivity {

	static final String TAG = WebViewActivity.class.getSimpleName();
	static Method reflectMethod = null;
	protected AppSearchWebView webView;
	private int webViewHeight;

	/**
	 * Installs a progress listener on the web view; does nothing while no web view exists.
	 */
	private void attachProgressListener() {

		if (webView != null) {
			webView.setProgressListener(new WebViewProgressListener(this));
		}
	}

	/**
	 * A content page is recognized only by the literal text action=content anywhere in the URL;
	 * url must not be null.
	 */
	public static boolean isContentUrl(String url) {
		return url.contains("action=content");
	}

	public boolean isLoadingEnabled() {
		return false;
	}

	public void onDataLoaded() {
	}

	public void onExpanded() {
	}

	public void onHeightChanged(int height) {
	}

	/**
	 * Records the measured height and only then attaches the progress listener; webView must be
	 * non-null when this runs.
	 */
	public void onWebViewMeasured() {
		webViewHeight = webView.getMeasuredHeight();
		attachProgressListener();
	}

	public void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setOnTitleClickListener(new ScrollToTopListener(this));
		}
	}

	/**
	 * Nothing loads when there is no load_url extra, when the intent was relaunched from recent
	 * tasks, or when the web view already shows that URL; otherwise the current load is stopped
	 * first.
	 */
	protected void loadUrlFromIntent(Intent intent) {

		String url = intent.getStringExtra("load_url");
		if (url == null) {
			return;
		}
		// ignore intents relaunched from the recent tasks list
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			return;
		}

		// Comparing with the current URL avoids reloading the page when the same address is sent
		// again.
		if (webView != null && !url.equals(webView.getUrl())) {

			webView.stopLoading();

			webView.loadUrl(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadUrlFromIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webView != null) {

			webView.destroy();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web view's history; only when it cannot go back does the activity
		// handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (goBackInWebView()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to a running instance goes through the same checks as the first one.
		loadUrlFromIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (webView != null) {
			webView.pauseWebView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null) {
			webView.resumeWebView();
		}

		// The title bar is looked up on every resume; if it is present, it gets a
		// ScrollToTopListener for title clicks.
		initTitleBar();
	}

	public boolean notifyUpdated() {
		return false;
	}

	protected boolean goBackInWebView() {

		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return false;
	}

	public boolean shouldOverrideUrl(WebView view, String url) {
		return false;
	}

	public void setActivityTitle(String title) {
	}

	/**
	 * Rewrites a URL so it carries nopic=0 and a psize taken from PrefUtils, after removing any
	 * nopic parameter already there, and lets DeviceInfo build the final string.
	 */
	public String appendQueryParams(String url) {

		String newUrl = url;

		// strip an existing nopic parameter together with its separator
		if (newUrl.contains("nopic")) {
			StringBuilder sb = new StringBuilder(newUrl);
			int position = sb.indexOf("nopic");
			// Removes "nopic" up to the next '&' together with the separator before it; after a '?'
			// the following '&' goes instead, so "list?p=2&nopic=1" gives "list?p=2".
			int end = sb.indexOf("&", position);
			if (end < 0) {
				end = sb.length();
			}
			if (sb.charAt(position - 1) == '?') {
				// Example: for "a?nopic=1&b=2", position is 2 and end is 9, so indices 2 to 9 are
				// removed, leaving "a?b=2"; with no '&', "a?nopic=1" becomes "a?".
				sb.delete(position, end < sb.length() ? end + 1 : end);
			} else {
				// Example: "x?p=2&nopic=1&q=3" has position 6 and end 13, so indices 5 to 12 are
				// removed, leaving "x?p=2&q=3".
				sb.delete(position - 1, end);
			}
			newUrl = sb.toString();
		}

		final UriWrapper url2 = new UriWrapper(newUrl);

		// The old nopic parameter was stripped above, so only this value is added.
		url2.addParam("nopic", "0");
		// The picture size from PrefUtils is turned into text by string concatenation.
		url2.addParam("psize", PrefUtils.getPicSize() + "");

		return DeviceInfo.getInstance(this).buildUrl(url2);
	}

	/**
	 * Routes a URL by the first marker it matches: content pages open through AppUtils; index,
	 * outer-link and the collection router go to their own activities; anything else opens this
	 * class again. Each intent started here carries the URL as load_url.
	 */
	public void startActivityFromUrl(String url) {

		if (url == null) {
			LogUtil.error(TAG, "startActivityFromUrl, url == null !");
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("load_url", url);

		// The checks run in order, so a URL holding both action=content and action=index takes the
		// content branch.
		if (isContentUrl(url)) {

			// Content URLs do not use the intent built above.
			AppUtils.openWebPageDefault(this, url, "webview");

		} else if (url.contains("action=index")) {
			intent.setClass(this, MainTabActivity.class);
			intent.setPackage(getPackageName());
			startActivity(intent);
		} else if (url.contains("action=outerlink")) {
			intent.putExtra("isOuterLink", true);
			intent.setClass(this, CommonWebViewActivity.class);
			intent.setPackage(getPackageName());
			startActivity(intent);
		} else if (url.contains("router=ccollectionlist/collect")) {
			intent.setClass(this, MyFavoriteActivity.class);
			intent.setPackage(getPackageName());
			startActivity(intent);
		} else {
			// getClass() returns the runtime subclass, so a subclass opens another instance of
			// itself.
			intent.setClass(this, getClass());
			intent.setPackage(getPackageName());
			startActivity(intent);
		}

	}

}
