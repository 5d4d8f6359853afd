/*
 * A Dialog built on one fixed layout whose setters each make the part they fill visible: the title
 * frame, the icon, the message, a custom panel, and up to three text buttons. A button with a
 * listener calls that listener and then dismisses the dialog. A button without one cancels the
 * dialog. After buttons are set, updateButtonVisibility() must run to show the spacers between
 * them. The search key is swallowed, any selected view is deselected on every touch, and onStart
 * narrows the window on API levels below 14.
 */
package com.baidu.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;

public class CustomDialog extends Dialog //
        implements android.content.DialogInterface {

    /**
     * Kept for resource lookups in setHighlighted.
     */
    private Context context;
    private View buttonBar;
    private TextView positiveButton;
    private TextView neutralButton;
    private TextView negativeButton;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Any view stored here is deselected and cleared at the start of every touch dispatch.
     */
    private TextView selectedView;

    public CustomDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;

        // This is the layout-id overload, which this class does not override, so it really
        // replaces the window content. The View overload below only adds into the custom panel, so
        // the findViewById calls that follow depend on this layout.
        setContentView(R.layout.dialog);

        buttonBar = findViewById(R.id.dialog_button_panel);
        positiveButton = (TextView) findViewById(R.id.dialog_positive_button);
        negativeButton = (TextView) findViewById(R.id.dialog_negative_button);
        neutralButton = (TextView) findViewById(R.id.dialog_neutral_button);
        titleView = (TextView) findViewById(R.id.dialog_title);
        iconView = (ImageView) findViewById(R.id.dialog_icon);
    }

    // below API 14, limits the width to 95% of the shorter screen side
    private void adjustWidth() {
        if (Build.VERSION.SDK_INT < 14) {
            Display d = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            d.getMetrics(outMetrics);
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // The width is taken from the shorter side. For example, on an 800x480 landscape
            // display, 480 < 800, so the width is (int)(480 * 0.95) = 456 px.
            if (outMetrics.heightPixels < outMetrics.widthPixels) {
                p.width = (int) (d.getHeight() * 0.95);
            } else {
                p.width = (int) (d.getWidth() * 0.95);
            }
            getWindow().setAttributes(p);
        }
    }

    /**
     * With positive and negative buttons only, the neutral-positive spacer shows between them.
     * With all three buttons, both spacers show. With a single button, no spacer shows.
     */
    final void updateButtonVisibility() {
        if (neutralButton.getVisibility() == View.VISIBLE) {
            if (positiveButton.getVisibility() == View.VISIBLE) {
                findViewById(R.id.space_neutral_positive) //
                        .setVisibility(View.VISIBLE);
            }
            if (negativeButton.getVisibility() == View.VISIBLE) {
                findViewById(R.id.space_neutral_negative) //
                        .setVisibility(View.VISIBLE);
            }
        } else if (positiveButton.getVisibility() == View.VISIBLE && //
                negativeButton.getVisibility() == View.VISIBLE) {
            findViewById(R.id.space_neutral_positive) //
                    .setVisibility(View.VISIBLE);
        }
    }

    public void setIcon(int id) {
        // The title frame is revealed as well, so an icon appears even when no title was set.
        findViewById(R.id.dialog_title_frame).setVisibility(View.VISIBLE);
        iconView.setImageResource(id);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setIcon(Drawable d) {
        findViewById(R.id.dialog_title_frame).setVisibility(View.VISIBLE);
        iconView.setImageDrawable(d);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setCustomView(View view) {
        // A null view hides the whole custom frame. Each non-null call adds another child to
        // custom_panel, so repeated calls stack views rather than replace them.
        if (view != null) {
            FrameLayout v = (FrameLayout) findViewById(R.id.custom_panel);
            v.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            findViewById(R.id.custom_frame).setVisibility(View.GONE);
        }
    }

    public void setHtmlMessage(CharSequence text) {
        findViewById(R.id.message_frame) //
                .setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.dialog_message);
        // The text is turned into a String before parsing, so spans in the CharSequence are
        // dropped. LinkMovementMethod makes links in the parsed HTML clickable.
        textView.setText(Html.fromHtml(text.toString()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPositiveButton(CharSequence text,
            OnClickListener listener) {
        // The button bar is shown as soon as any button is set.
        buttonBar.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        // A null text keeps the label the layout already has.
        if (text != null) {
            positiveButton.setText(text);
        }
        // The wrapped listener runs and then the dialog is dismissed, which does not fire the
        // cancel listener. With no listener, the click cancels the dialog instead, which does fire
        // it.
        if (listener != null) {
            positiveButton.setOnClickListener(new DialogButtonClickListener(
                    this, listener, this, BUTTON_POSITIVE));
        } else {
            positiveButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    public void setHighlighted(boolean enabled) {
        if (enabled) {
            // A fixed ARGB color for the highlighted title; the button bar also switches to the
            // highlighted background.
            titleView.setTextColor(0xffc63c3c);
            findViewById(R.id.button_bar).setBackgroundResource(
                    R.drawable.dialog_button_panel_bg);
        } else {
            // If the color resource is missing, the title keeps its current color and the
            // background still switches.
            try {
                titleView.setTextColor(context.getResources().getColor(
                        R.color.global_dialog_button_text));
            } catch (android.content.res.Resources.NotFoundException e) {
            }
            findViewById(R.id.button_bar).setBackgroundResource(
                    R.drawable.dialog_button_panel_bg_normal);
        }
        titleView.setText(titleView.getText());
    }

    /**
     * Unlike setHtmlMessage, this sets the resource text as is, with no HTML parsing or link
     * handling.
     */
    public void setMessage(int resId) {
        findViewById(R.id.message_frame) //
                .setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.dialog_message);
        textView.setText(resId);
    }

    public void setNegativeButton(CharSequence text,
            OnClickListener listener) {
        buttonBar.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (text != null) {
            negativeButton.setText(text);
        }
        if (listener != null) {
            negativeButton.setOnClickListener(new DialogButtonClickListener(
                    this, listener, this, BUTTON_NEGATIVE));
        } else {
            negativeButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    /**
     * Any value other than the three button constants returns null.
     */
    public TextView getButton(int whichButton) {
        switch (whichButton) {
        case BUTTON_POSITIVE:
            return positiveButton;
        case BUTTON_NEGATIVE:
            return negativeButton;
        case BUTTON_NEUTRAL:
            return neutralButton;
        }
        return null;
    }

    public void setNeutralButton(CharSequence text,
            OnClickListener listener) {
        buttonBar.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        if (text != null) {
            neutralButton.setText(text);
        }
        if (listener != null) {
            neutralButton.setOnClickListener(new DialogButtonClickListener(
                    this, listener, this, BUTTON_NEUTRAL));
        } else {
            neutralButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The search key is consumed before super runs, so neither the dialog nor a key listener
        // set on it sees that key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        // The width is fixed before super.onStart() runs.
        adjustWidth();
        super.onStart();
    }

    /**
     * A View given here goes into the custom panel, so callers cannot replace the dialog's own
     * layout; a null view hides the custom frame.
     */
    @Override
    public void setContentView(View view) {
        setCustomView(view);
    }

    @Override
    public void setTitle(int resId) {
        // The frame must be made visible as well as the title view, or the title would stay
        // hidden.
        findViewById(R.id.dialog_title_frame).setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.dialog_title_frame).setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
