/*
 * Opens a web page either in the external browser or in an in-app WebView under a title bar,
 * chosen by the intent's isOuterLink flag. Close and back-press events are logged with the
 * intent's ueid when it has one. Otherwise they are logged with the fixed value 45 and the
 * load_url.
 */
package com.baidu.gamecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.webview.AppSearchWebView;

public class CommonWebViewActivity extends WebViewActivity {

	private boolean isOuterLink = false;

	protected void logCloseEvent() {
		// With no ueid extra, event 015001 carries 45 and the page URL; otherwise it carries only
		// the ueid.
		String ueid = getIntent().getStringExtra("ueid");
		if (TextUtils.isEmpty(ueid)) {
			String url = getIntent().getStringExtra("load_url");
			StatisticProcessor.addEventValues(this.getApplicationContext(), "015001",
					"45", url);
		} else {
			StatisticProcessor.addEventValue(getApplicationContext(), "015001",
					ueid);
		}
	}

	public void onTitleReceived(String title) {
		titleBar.setTitle(title.toString());
	}

	/**
	 * Same shape as logCloseEvent under a different event id.
	 */
	protected void logBackPressEvent() {
		String ueid = getIntent().getStringExtra("ueid");
		if (TextUtils.isEmpty(ueid)) {
			String loadUrl = getIntent().getStringExtra("load_url");
			StatisticProcessor.addEventValues(this.getApplicationContext(), "015101",
					"45", loadUrl);
		} else {
			StatisticProcessor.addEventValue(getApplicationContext(), "015101",
					ueid);
		}
	}
	
	@Override
	protected boolean canShowTip() {
		return false;
	}
	
	@Override
    public void onBackPressed() {
    	// Logs 015101 before the default back handling runs.
    	logBackPressEvent();
    	super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Outer links open in the external browser and finish right after super.onCreate, so the title
		// bar is never set up.
		isOuterLink = getIntent().getBooleanExtra("isOuterLink", false);		
		// In both branches the web view is found and tied to this activity before super.onCreate
		// runs.
		setContentView(R.layout.webview_layout);
		webView = (AppSearchWebView) findViewById(R.id.webview);
		webView.setActivity(this);

		if(isOuterLink) {
			super.onCreate(savedInstanceState);
			NetworkUtils.openInBrowser(getApplicationContext(),
					getIntent().getStringExtra("load_url"));
			finish();
		} else {
			super.onCreate(savedInstanceState);
			titleBar = (TitleBar) findViewById(R.id.title_bar);
			titleBar.setTitle("");
			titleBar.init();
			// The left title button closes the page through WebViewCloseListener, which is built
			// with this activity.
			titleBar.setLeftButton(0, new WebViewCloseListener(this));
		    // Called only on the in-app branch, after the title bar is ready.
		    onDataLoaded();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// The search key is swallowed; every other key goes to the parent's handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
