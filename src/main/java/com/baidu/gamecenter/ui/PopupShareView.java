/*
 * TextView that opens a social share panel when clicked, once initShare has given it a context and
 * content. onClick first records a statistics event, with a value if one was set. It then copies
 * the stored content into a new ShareContent, fills an empty title or link from string resources
 * and shows the panel over the activity's decor view. Results go to a ShareResultListener made on
 * each click, and scheduleShow and scheduleHide post runnables on the handler created in
 * initShare. Detaching drops the listener and calls SocialShare.clean().
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

public class PopupShareView extends TextView implements View.OnClickListener {

	private static final String TAG = PopupShareView.class.getSimpleName();

	private Handler handler;

	private ShareContent shareContent;

	Context context = null;

	private String statisticKey = "";

	private String statisticValue = "";

	public PopupShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final void scheduleShow() {
		// handler is null until initShare has run, so these two methods need initShare called
		// first.
		handler.post(new ShareSuccessToastRunnable(this));
	}

	final void scheduleHide() {
		handler.post(new ShareErrorToastRunnable(this));
	}

	public void initShare(final Context context, final ShareContent shareContent) {
		// Only the first call stores the context and content and registers the click listener;
		// later calls are ignored because handler is then set. new Handler() binds to the calling
		// thread's Looper.
		if (null == handler) {

			this.context = context;
			setOnClickListener(this);
			this.shareContent = shareContent;

			handler = new Handler();
		}

	}

	public void setStatistics(String key, String value) {
		this.statisticKey = key;
		this.statisticValue = value;
	}

	private IBaiduListener shareListener;

	@Override
	public void onClick(View view) {

		shareListener = new ShareResultListener(this);
		// An empty key records nothing; a key without a value uses addEvent.
		if (!TextUtils.isEmpty(statisticKey)) {
			if (!TextUtils.isEmpty(statisticValue)) {
				StatisticProcessor.addEventValue(context, statisticKey, statisticValue);
			} else {
				StatisticProcessor.addEvent(context, statisticKey);
			}
		}

		// nothing to share
		if (null == shareContent) {
			// With no content, the error runnable is posted and no panel is shown.
			scheduleHide();
			return;
		}

		// Defaults go into a copy, so the stored content keeps its empty fields and each click
		// applies the defaults again.
		ShareContent copyContent = new ShareContent();
		copyContent.setTitle(shareContent.getTitle());
		copyContent.setContent(shareContent.getContent());
		copyContent.setImageUri(shareContent.getImageUri());
		copyContent.setLinkUrl(shareContent.getLinkUrl());

		if (TextUtils.isEmpty(copyContent.getTitle())) {
			copyContent.setTitle(context.getResources().getString(R.string.nworks_sharetitle));
		}

		if (TextUtils.isEmpty(copyContent.getLinkUrl())) {
			copyContent.setLinkUrl(context.getResources().getString(R.string.nworks_sharelink));
		}

		// context must be an Activity, or this cast throws ClassCastException.
		SocialShare.getInstance(this.context).show(((Activity) (context)).getWindow().getDecorView(), 
                copyContent, SocialShare.Theme.LIGHT,
				shareListener);

	}

	@Override
    protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		shareListener = null;
		SocialShare.clean();
	}

}
