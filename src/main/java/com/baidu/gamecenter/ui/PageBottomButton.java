/*
 * Wraps an inflated child TextView (id focus_button) as a clickable bottom button. The constructor
 * reads the label from styled attributes, and onAttachedToWindow finds the child, applies the
 * label and routes the child's clicks to the listener given to setOnClickListener, with this view
 * as the source. Enabled state lives on the child, so before attachment isEnabled reports false
 * and setEnabled has no effect.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class PageBottomButton extends FrameLayout implements View.OnClickListener {

	private TextView button;
	private CharSequence text;
	private OnClickListener clickListener;

	public PageBottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray atype = context.obtainStyledAttributes(attrs,
		        R.styleable.DxPageBottomButton);
		// Index 0 is the first attribute of DxPageBottomButton; if it is absent, text stays null
		// and the child keeps its own text.
		text = atype.getText(0);
		atype.recycle();
	}

	private void bindView(Context context) {
		button = (TextView) findViewById(R.id.focus_button);
		button.setOnClickListener(this);
	}

	@Override
    public boolean isEnabled() {
		if (button != null)
			return button.isEnabled();
		else
		    return false;
	}

	@Override
	protected void onAttachedToWindow() {
		bindView(getContext());
		if (text != null)
			button.setText(text);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View arg0) {
		if (clickListener != null)
			clickListener.onClick(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

}
