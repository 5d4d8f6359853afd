/*
 * Shows a floating dialog that confirms stopping a file send, filled from intent extras.
 * "is_warning" picks a red title and the warning background, and "dialog_message" is optional HTML
 * text. "positive_button" and "negative_button" label the two buttons, which are wired to
 * ConfirmClickListener and ConfirmCancelListener. Down-touches outside the window are swallowed.
 */
package com.baidu.gamecenter.share.files.sender;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class ActivityShareFileSenderConfirmDialog extends ActivityShareFilesSenderBase {

	private static final String TAG = ActivityShareFileSenderConfirmDialog.class.getSimpleName();

	private TextView titleView;
	private View dialogView;
	private TextView positiveButton;
	private TextView negativeButton;

	/**
	 * A touch counts as outside when it lies more than the window touch slop beyond the decor
	 * view. With a slop of 16 and a 600-wide decor, x = -20 is outside, while x = 610 is still
	 * inside.
	 */
	private boolean isTouchOutside(Activity activity, MotionEvent event) {
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		int offsetX = (int) event.getX();
		int offsetY = (int) event.getY();
		View decor = activity.getWindow().getDecorView();
		if (offsetX < -slop || offsetY < -slop || 
				offsetX > (decor.getWidth() + slop) || offsetY > (decor.getHeight() + slop)) {
			return true;
		}
		return false;
	}

	private void setUpDialogViews() {
		dialogView = findViewById(R.id.floating_rect);
		positiveButton = (TextView) findViewById(R.id.ok_btn);
		negativeButton = (TextView) findViewById(R.id.cancel_btn);
		titleView = (TextView) findViewById(R.id.title);

		findViewById(R.id.divider).setVisibility(View.VISIBLE);

		boolean warning = getIntent().getBooleanExtra("is_warning", false);

		if (warning) {
			titleView.setTextColor(0xffc63c3c);
			findViewById(R.id.menu_layout).setBackgroundResource(R.drawable.floating_menu_bg_c);
		} else {
			// A missing colour resource leaves the title at its default colour instead of failing.
			try {
				titleView.setTextColor(getResources().getColor(R.color.dialog_title_normal_color));
			} catch (Resources.NotFoundException e) {
			}
			findViewById(R.id.menu_layout).setBackgroundResource(R.drawable.floating_menu_bg_b);
		}

		titleView.setVisibility(View.VISIBLE);
		// The title is always the cancel-send string, whatever the caller passes.
		titleView.setText(R.string.cancel_send_file);


		String message = getIntent().getStringExtra("dialog_message");

		// Without a message extra, the message layout keeps its layout-defined visibility.
		if (message != null) {
			findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.message)).setText(Html.fromHtml(message.toString()));
		}

		dialogView.setVisibility(View.VISIBLE);

		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(getIntent().getStringExtra("positive_button"));
		positiveButton.setOnClickListener(new ConfirmClickListener(this));

		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(getIntent().getStringExtra("negative_button"));
		negativeButton.setOnClickListener(new ConfirmCancelListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floating_content);
		setUpDialogViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for an outside down-touch skips the superclass handling of that touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

}
