/*
 * Stand-in for the social-share SDK's com.baidu.cloudsdk.social.share.SocialShare. show() hands the
 * content to Android's ACTION_SEND chooser (subject = title; text = content and link; the image
 * URI as EXTRA_STREAM when it is a local one) and reports onComplete once the chooser is started,
 * or onError when nothing can take it.
 */
package com.baidu.cloudsdk.social.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {

	/** Look of the share panel; the chooser is the system's, so it only keeps the caller's choice. */
	public enum Theme {
		LIGHT, DARK
	}

	private static SocialShare instance;

	private final Context context;
	private IBaiduListener listener;

	private SocialShare(Context context) {
		this.context = context;
	}

	public static synchronized SocialShare getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new SocialShare(context);
		}
		return instance;
	}

	/** Forgets the instance and its listener. */
	public static synchronized void clean() {
		if (instance != null) {
			instance.listener = null;
		}
		instance = null;
	}

	public void show(View anchor, ShareContent content, Theme theme, IBaiduListener listener) {
		this.listener = listener;
		Context ctx = anchor != null ? anchor.getContext() : context;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (content != null) {
			if (!TextUtils.isEmpty(content.getTitle())) {
				send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
				send.putExtra(Intent.EXTRA_TITLE, content.getTitle());
			}
			StringBuilder text = new StringBuilder();
			if (!TextUtils.isEmpty(content.getContent())) {
				text.append(content.getContent());
			}
			if (!TextUtils.isEmpty(content.getLinkUrl())) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(content.getLinkUrl());
			}
			send.putExtra(Intent.EXTRA_TEXT, text.toString());
			Uri image = content.getImageUri();
			if (image != null && ("content".equals(image.getScheme()) || "file".equals(image.getScheme()))) {
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, image);
			}
		}
		Intent chooser = Intent.createChooser(send, content != null ? content.getTitle() : null);
		if (!(ctx instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			ctx.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			report(new BaiduException("no app can share this", e));
			return;
		}
		report(null);
	}

	/** Closes the share panel: a later outcome is no longer reported. */
	public void hide() {
		listener = null;
	}

	private void report(BaiduException error) {
		IBaiduListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		if (error != null) {
			l.onError(error);
		} else {
			l.onComplete();
		}
	}
}
