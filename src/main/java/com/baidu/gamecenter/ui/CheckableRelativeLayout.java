/*
 * Turns a RelativeLayout into a Checkable that flips its checked state on each click and exposes
 * it as the standard checked drawable state, so state-list backgrounds react. The layout registers
 * itself as its own click listener once inflation finishes. The listener a caller passes to
 * setOnClickListener is stored and called after the toggle. Click toggles can be vetoed by a
 * CheckChangeListener; setChecked and toggle bypass that listener.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements
		View.OnClickListener, Checkable {
	private OnClickListener clickListener;
	private boolean checked;
	private CheckChangeListener checkListener;
	private static final int[] checkedStateSet = { android.R.attr.state_checked };

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener decides whether the change sticks: when it returns false, the field and
	 * drawable state stay unchanged. With no listener, the change is always applied.
	 */
	private void updateChecked(boolean newCheck) {
		if (this.checked != newCheck) {
			if (checkListener != null ? checkListener.onCheckChanged(this,
					newCheck) : true) {
				this.checked = newCheck;
				refreshDrawableState();
			}
		}
	}

	public void setOnCheckChangeListener(CheckChangeListener listener) {
		this.checkListener = listener;
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void onClick(View view) {
		updateChecked(!this.checked);
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}

	/**
	 * One extra slot is requested so state_checked can be merged into the array without
	 * overflowing it.
	 */
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Calls super directly because the override below only stores listeners; this makes the
		// layout receive its own clicks.
		super.setOnClickListener(this);
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	/**
	 * The listener is not installed on the view; onClick calls it after updating the checked
	 * state.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		if (!isClickable()) {
			setClickable(true);
		}
		clickListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}
}
