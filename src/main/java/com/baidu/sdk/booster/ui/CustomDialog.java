/*
 * Builds a themed dialog from a layout and style looked up by name through ResourceUtils, then
 * reveals its panels and buttons on demand. The constructor caches the button, title and icon
 * views. Each setter makes its panel visible and fills it, and the button setters also attach a
 * click handler. Spacers between buttons appear only through updateSpacers, so it must run after
 * all buttons are set, as DialogBuilder does. On start, devices below API 14 get the window width
 * set to 95% of the screen's shorter side.
 */
package com.baidu.sdk.booster.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.util.ResourceUtils;

public class CustomDialog extends Dialog implements DialogInterface {
    /**
     * Debug logging is on only when BoosterPrefs.debugEnabled is true; the "& true" leaves that
     * value unchanged.
     */
    private static final boolean DEBUG = BoosterPrefs.debugEnabled & true;

    private Context context;
    private TextView titleView;
    private View buttonPanel;
    private ImageView iconView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    /**
     * Deselected and cleared at the start of each touch dispatch.
     */
    private TextView selectedView;

    public CustomDialog(Context context) {
        // The theme is resolved by name, so a missing style resource surfaces here, before any
        // view exists.
        super(context, ResourceUtils.getStyleRes(context, "booster_bdtheme_dialog"));

        // Kept because every later view lookup resolves its id by name through this context.
        this.context = context;

        // setup dialog display view
        setContentView(ResourceUtils.getLayoutRes(context, "booster_custom_dialog"));

        // These lookups depend on setContentView having run first; without it findViewById has no
        // layout to search.
        buttonPanel = findViewById(ResourceUtils.getIdRes(context, "booster_buttonPanel"));
        positiveButton = (TextView) findViewById(ResourceUtils.getIdRes(context, "booster_ok"));
        negativeButton = (TextView) findViewById(ResourceUtils.getIdRes(context, "booster_cancel"));
        neutralButton = (TextView) findViewById(ResourceUtils.getIdRes(context, "booster_mid_btn"));
        titleView = (TextView) findViewById(ResourceUtils.getIdRes(context, "booster_title"));
        iconView = (ImageView) findViewById(ResourceUtils.getIdRes(context, "booster_icon"));
    }

    /**
     * Only on API levels below 14, sets the window width to 95% of the display's shorter side. For
     * example, a 480x800 portrait screen gives (int)(480*0.95) = 456 px. Newer levels keep the
     * theme's width.
     */
    private void adjustWidth() {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            final Display display = getWindow().getWindowManager().getDefaultDisplay();
            final DisplayMetrics displaysize = new DisplayMetrics();
            display.getMetrics(displaysize);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int width = displaysize.widthPixels;
            int height = displaysize.heightPixels;
            // Landscape case: the height is the shorter side, so it sets the width.
            if (height < width) {
                lp.width = (int) (display.getHeight() * 0.95);
            } else {
                lp.width = (int) (display.getWidth() * 0.95);
            }
            if (DEBUG) {
                Log.d("CustomDialog", "width: " + lp.width + " height: " + lp.height);
            }
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Reveals the top panel as well, so an icon shows even when no title was set.
     */
    public void setIcon(Drawable icon) {
        findViewById(ResourceUtils.getIdRes(context, "booster_topPanel")).setVisibility(View.VISIBLE);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setIcon(int resId) {
        findViewById(ResourceUtils.getIdRes(context, "booster_topPanel")).setVisibility(View.VISIBLE);
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows spacers only between visible buttons. With the neutral button visible, the middle
     * spacer goes with the positive button and the cancel spacer with the negative one. Without
     * it, the middle spacer appears only when both positive and negative are visible. Nothing here
     * hides a spacer, so the call belongs after all buttons are configured.
     */
    final void updateSpacers() {
        if (neutralButton.getVisibility() == View.VISIBLE) {
            if (positiveButton.getVisibility() == View.VISIBLE) {
                findViewById(ResourceUtils.getIdRes(context, "booster_spacer_mid")).setVisibility(View.VISIBLE);
            }
            if (negativeButton.getVisibility() == View.VISIBLE) {
                findViewById(ResourceUtils.getIdRes(context, "booster_spacer_cancel"))
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
                findViewById(ResourceUtils.getIdRes(context, "booster_spacer_mid")).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null view hides the custom frame. A non-null view is added to fill it, and nothing is
     * removed first, so repeated calls stack children.
     */
    public void setCustomView(View view) {
        if (view != null) {
            FrameLayout custom = (FrameLayout) findViewById(ResourceUtils.getIdRes(context, "booster_custom"));
            custom.setVisibility(View.VISIBLE);
            custom.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            findViewById(ResourceUtils.getIdRes(context, "booster_custom")).setVisibility(View.GONE);
        }
    }

    /**
     * The text is parsed as HTML, so tags render and a literal "<" must be escaped. A null message
     * throws at toString().
     */
    public void setMessage(CharSequence message) {
        findViewById(ResourceUtils.getIdRes(context, "booster_contentPanel")).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(ResourceUtils.getIdRes(context, "booster_message"));
        tv.setText(Html.fromHtml(message.toString()));
    }

    /**
     * A null text keeps the layout's default label. A null listener makes the button cancel the
     * dialog. Otherwise the listener is called with BUTTON_POSITIVE and the dialog is then
     * dismissed.
     */
    public void setPositiveButton(CharSequence text,
                    final DialogInterface.OnClickListener listener) {
        buttonPanel.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        if (text != null) {
            positiveButton.setText(text);
        }
        if (listener != null) {
            positiveButton.setOnClickListener(new DialogButtonListener(this, listener, this,
                    DialogInterface.BUTTON_POSITIVE));
        } else {
            positiveButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * When true, sets the title to a fixed warning color and the warning divider. When false,
     * restores the named normal color, keeping the current color if that resource is missing, and
     * the normal divider. Re-setting the text afterwards forces the title to refresh.
     */
    public void setTitleWarning(boolean titleWarning) {
        if (titleWarning) {
            titleView.setTextColor(0xFFC63C3C);
            findViewById(ResourceUtils.getIdRes(context, "booster_titleDivider")).setBackgroundResource(
                            ResourceUtils.getDrawableRes(context, "booster_custom_dialog_title_line_warning"));
        } else {
            try {
                titleView.setTextColor(context.getResources().getColor(ResourceUtils
                                .getColorRes(context, "booster_dialog_title_normal_color")));
            } catch (Resources.NotFoundException e) {
                if(DEBUG){
                    e.printStackTrace();
                }
            }
            findViewById(ResourceUtils.getIdRes(context, "booster_titleDivider")).setBackgroundResource(
                            ResourceUtils.getDrawableRes(context, "booster_custom_dialog_title_line"));
        }
        // refresh
        titleView.setText(titleView.getText());
    }

    /**
     * Same wiring as the positive button, reporting BUTTON_NEGATIVE to a supplied listener.
     */
    public void setNegativeButton(CharSequence text,
                    final DialogInterface.OnClickListener listener) {
        buttonPanel.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (text != null) {
            negativeButton.setText(text);
        }
        if (listener != null) {
            negativeButton.setOnClickListener(new DialogButtonListener(this, listener, this,
                    DialogInterface.BUTTON_NEGATIVE));
        } else {
            negativeButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Same wiring as the positive button, reporting BUTTON_NEUTRAL to a supplied listener.
     */
    public void setNeutralButton(CharSequence text,
                    final DialogInterface.OnClickListener listener) {
        buttonPanel.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        if (text != null) {
            neutralButton.setText(text);
        }
        if (listener != null) {
            neutralButton.setOnClickListener(new DialogButtonListener(this, listener, this,
                    DialogInterface.BUTTON_NEUTRAL));
        } else {
            neutralButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Returning true stops the event before super, so neither a key listener set on the dialog nor
     * the default handling sees the search key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // the search key is swallowed while the dialog is shown
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The highlight is dropped before the touch is delivered, so the new touch starts with
        // nothing selected.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        // The width is adjusted before super.onStart so the attributes are in place as the dialog
        // starts.
        adjustWidth();
        super.onStart();
    }

    /**
     * Routes a caller's view into the custom frame instead of replacing the whole dialog layout;
     * the constructor uses the int overload and is unaffected.
     */
    public void setContentView(View view) {
        setCustomView(view);
    }

    /**
     * Showing a title also reveals the top panel that holds it.
     */
    public void setTitle(int titleId) {
        findViewById(ResourceUtils.getIdRes(context, "booster_topPanel")).setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleId);
    }

    public void setTitle(CharSequence title) {
        findViewById(ResourceUtils.getIdRes(context, "booster_topPanel")).setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
