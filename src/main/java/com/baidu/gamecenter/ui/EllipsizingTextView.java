/*
 * Keeps the full text set from outside and, on the next draw after the text or line limit changes,
 * shows a copy cut to the line limit that ends in "...". onTextChanged and setMaxLines only record
 * their input and set needsEllipsize. onDraw then runs updateEllipsis, which measures candidate
 * text with StaticLayout using the mirrored line spacing. It writes the result back through
 * setText under the settingText flag and notifies listeners when the cut state flips.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    /**
     * Last state reported to listeners; only a change against it triggers notification.
     */
    private boolean ellipsized;
    private boolean needsEllipsize;
    /**
     * True only while updateEllipsis sets its own result, so onTextChanged keeps originalText and
     * setText skips its equality filter.
     */
    private boolean settingText;
    private String originalText;
    /**
     * Inputs of the last completed run; when both still match, updateEllipsis returns at once.
     */
    private int lastMaxLines;
    private String lastText;
    private int maxLines;
    private final List<BooleanChangeListener> listeners = new ArrayList<BooleanChangeListener>();

    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    private Layout buildLayout(final String text) {
	// Runs only from onDraw, after the view has been laid out, so the width is the real content
	// width.
	int width = getWidth() - getPaddingLeft() - getPaddingRight();
	return new StaticLayout(text, getPaint(), width,
		Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd,
		false);
    }

    /**
     * Shortens the text to the maximum number of lines with an ellipsis,
     * if the text or the line limit changed since the last run.
     */
    private void updateEllipsis() {

	if (lastMaxLines == maxLines
		&& TextUtils.equals(lastText, originalText)) {
	    return;
	}
	String text = originalText;
	boolean ellipsize = false;

	// A limit below 1 (-1, or 0 when never set) means no line limit, and the text is then shown as given.
	if (maxLines > 0) {
	    Layout layout = buildLayout(text);
	    if (layout.getLineCount() > maxLines) {
		// Cut the text at the end of the last allowed line before
		// appending the ellipsis.

		int index = layout.getLineEnd(maxLines - 1) - 2;
		String trimmed = text.substring(0, index).trim();
		layout = buildLayout(trimmed + "...");
		// Stops when no space is left, so a single long word can still exceed the limit.
		while (layout.getLineCount() > maxLines) {
		    // Drop the last word until the text fits.
		    int lastSpace = trimmed.lastIndexOf(' ');
		    if (lastSpace != -1) {
			trimmed = trimmed.substring(0, lastSpace);
			layout = buildLayout(trimmed + "...");
		    } else {
			break;
		    }
		}
		text = trimmed + "...";
		ellipsize = true;
	    }
	}

	// Skipping equal text avoids a redundant setText and its change callbacks.
	if (!text.equals(getText())) {

	    settingText = true;
	    try {
		setText(text);
	    } finally {
		settingText = false;
	    }
	}

	lastMaxLines = maxLines;
	lastText = originalText;
	needsEllipsize = false;

	final boolean shouldEllipsize = ellipsize;

	if (shouldEllipsize != ellipsized) {
	    ellipsized = shouldEllipsize;

	    for (BooleanChangeListener listener : listeners) {
		listener.onToggled(ellipsized);
	    }
	}
    }

    @Override
    protected void onDraw(Canvas canvas) {

	if (needsEllipsize) {
	    // Goes to super because this class's own setEllipsize does nothing, which keeps the
	    // platform from truncating as well.
	    super.setEllipsize(null);
	    updateEllipsis();
	}
	super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
	    final int lengthBefore, final int lengthAfter) {

	super.onTextChanged(text, start, lengthBefore, lengthAfter);

	if (!settingText) {
	    originalText = text.toString();
	    needsEllipsize = true;
	}
    }

    /**
     * Ignored so that platform ellipsizing never competes with the manual cut.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {

	spacingAdd = add;
	spacingMultiplier = mult;

	super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(final int maxlines) {

	super.setMaxLines(maxlines);

	maxLines = maxlines;
	needsEllipsize = true;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {

	// Outside text equal to the original already processed is dropped, so the shortened text stays
	// on screen.
	if (settingText || !TextUtils.equals(text, lastText)) {
	    super.setText(text, type);
	}
    }
}
