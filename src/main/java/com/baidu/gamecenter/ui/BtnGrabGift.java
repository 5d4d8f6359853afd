/*
 * Drives a grab-gift button whose look and click behaviour are rebuilt on every bindGift call from
 * the state held by the shared GiftManager instance. Four cases are checked in order: the manager
 * already holds a gift record for this id, the manager reports the gift as claimed (a spinning
 * loading icon replaces the title), the issued count has reached the total, or the gift can still
 * be grabbed. Only the last case installs a click listener, a GrabGiftClickListener given this
 * view, the gift and the caller's callback.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.login.LoginManager;

public class BtnGrabGift extends FrameLayout {
	Fragment fragment;
	GiftManager grabGiftManager;
	String giftId;

	private View container;
	private TextView titleView;
	private ImageView loadingIcon;

	private LoginManager loginManager;

	public BtnGrabGift(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BtnGrabGift(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.btn_grab_gift, this);
		container = findViewById(R.id.container);
		titleView = (TextView) findViewById(R.id.title);
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);

		grabGiftManager = GiftManager.getInstance(getContext());
		loginManager = LoginManager.getInstance(getContext());
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void bindGift(GiftInfo gift, GiftActionCallback callback) {
		// Undo whatever an earlier bind set (listener, hidden title, running animation, disabled
		// state), so a view rebound to another gift starts from the grabbable defaults.
		setOnClickListener(null);
		titleView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		((AnimationDrawable) loadingIcon.getDrawable()).stop();

		setEnabled(true);

		container.setVisibility(View.VISIBLE);

		// A non-null record here means this gift is already taken; this check runs first, so it
		// wins over the in-progress and sold-out cases.
		com.baidu.gamecenter.discussArea.GiftInfo grabedGift = grabGiftManager
				.getGift(gift.getGiftId());

		// Default title colour, which the taken and sold-out branches below override with a grey.
		titleView.setTextColor(getContext().getResources().getColor(
				R.color.appitem_download_normal));
		// 判断是否已抢到
		if (grabedGift != null) {
			titleView.setText(R.string.gift_taked);
			titleView.setTextColor(0xFFBDBDBD);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			// Taken and in-progress states stay enabled but lose clickability and their listener,
			// so taps do nothing.
			setClickable(false);
			this.setOnClickListener(null);
		} else if (grabGiftManager.isGiftClaimed(gift.getGiftId())) {
			// 判断是否正在抢礼包
			titleView.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingIcon.getDrawable()).start();
			setClickable(false);
			this.setOnClickListener(null);
		} else if (gift.getTotalNum() == gift.getGiveOutNum()) {
			// 判断礼包是否抢完
			titleView.setText(R.string.gift_take_over);
			titleView.setTextColor(0xFF999999);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			// Only the sold-out state disables the view; every other branch keeps the enabled
			// state set by the reset above.
			setEnabled(false);
			setClickable(false);
			this.setOnClickListener(null);
		} else { // 处理领取
			titleView.setText(R.string.grab_game_gift);
			titleView.setCompoundDrawablesWithIntrinsicBounds(
					getContext().getResources().getDrawable(
							R.drawable.gift_grab_icon), null, null, null);
			setClickable(true);
			// A fresh listener is created on each bind, so it always refers to the gift and
			// callback of the latest call.
			this.setOnClickListener(new GrabGiftClickListener(this, gift,
					callback));
		}
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
}
