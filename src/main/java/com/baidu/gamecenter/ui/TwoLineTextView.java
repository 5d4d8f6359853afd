/*
 * Splits one string across two TextViews inflated from a layout. After each measure pass, it lays
 * the text out at the first line's available width, puts the part that fits on the first line
 * (trimmed) and the rest on the second, and shows an optional label. The content is inflated when
 * XML inflation finishes, and the split is redone on every onMeasure because it depends on the
 * first line's measured width.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;

/**
 * A layout that splits its text into two lines of text.
 * <ul>
 * <li>first line is the text view that holds the text that fits, trimmed of white space.</li>
 * <li>second line is the text view that holds the rest of the text.</li>
 * <li>label is the text view that holds the label, if set.</li>
 * </ul>
 */
public class TwoLineTextView extends RelativeLayout {

	/**
	 * Label styling is kept as boxed Integers so that null means unset; inflateViews applies each
	 * value only when it is non-null.
	 */
	private Integer labelTextColor;
	private Integer labelBackgroundRes;
	private View contentView;
	private TextView firstLine;
	private TextView secondLine;
	private TextView labelView;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private String labelText;
	private LayoutInflater inflater;

	public TwoLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoLineTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	/**
	 * Holder for the text string.
	 */
	private String text;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflateViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs after super.onMeasure so that firstLine already has the measured width
		// buildLayout needs.
		updateLines();
	}
	
	private Layout buildLayout(String lineText) {
		// The available width is firstLine's measured width minus its horizontal padding, and the
		// first line's paint is used so the breaks match how that line renders.
		return new StaticLayout(lineText, firstLine.getPaint(), 
				firstLine .getMeasuredWidth() - firstLine.getPaddingLeft() - firstLine.getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
	}

	private void inflateViews() {
		// The guard stops a repeat call from inflating and adding a second copy of the content
		// view.
		if (contentView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(
					R.layout.view_two_line_text_view, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(contentView, layoutParams); 
		}
		
		firstLine = (TextView) contentView.findViewById(R.id.first_line);
		secondLine = (TextView) contentView.findViewById(R.id.second_line);
		labelView = (TextView) contentView.findViewById(R.id.label);
		if (labelBackgroundRes != null) {
			labelView.setBackgroundResource(labelBackgroundRes);
		}
		if (labelTextColor != null) {
			labelView.setTextColor(labelTextColor);
		}
	}

	private void updateLines() {
		// With no text, the label is hidden as INVISIBLE and keeps its space; with text but no
		// label, it becomes GONE.
		if (TextUtils.isEmpty(text)) {
			labelView.setVisibility(INVISIBLE);
		} else {
			labelView.setVisibility(VISIBLE);
			if (!TextUtils.isEmpty(labelText)) {
				labelView.setText(labelText);
			} else {
				labelView.setVisibility(GONE);
			}
			Layout layout = buildLayout(text);
			// getLineEnd(0) is the offset just past the first wrapped line. If "hello world foo"
			// breaks after "hello world ", this gives 12, so the first line shows "hello world"
			// and the second shows "foo".
			int firstLineEnd = layout.getLineEnd(0);
			String firstLineText = text.substring(0, firstLineEnd).trim();
			firstLine.setText(firstLineText);
			if (firstLineEnd < text.length()) {
				String secondLineText = text.substring(firstLineEnd, text.length());
				secondLine.setText(secondLineText);
				secondLine.setVisibility(VISIBLE);
			} else {
				secondLine.setVisibility(GONE);
			}
		}
	}

}
