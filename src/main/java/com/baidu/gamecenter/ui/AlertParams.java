/*
 * Holds every value a CustomDialog can be configured with as public mutable fields, and apply()
 * pushes them onto one dialog. A null text or drawable, a false highlighted flag and an icon id of
 * 0 are skipped, so the dialog keeps its layout defaults for those parts. cancelable starts as
 * true.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * apply() sets this drawable before iconResId, so when both are set the resource icon replaces
     * it.
     */
    public Drawable icon;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public boolean highlighted;
    public int iconResId = 0;
    public View customView;
    public DialogInterface.OnKeyListener keyListener;
    public AlertParams(Context context) {
        this.context = context;
        // A dialog can be cancelled unless a caller turns this off.
        cancelable = true;
        inflater = (LayoutInflater) context //
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void apply(CustomDialog dialog) {
        if (title != null) {
            dialog.setTitle(title);
        }
        if (highlighted) {
            dialog.setHighlighted(highlighted);
        }
        if (icon != null) {
            dialog.setIcon(icon);
        }
        if (iconResId > 0) {
            dialog.setIcon(iconResId);
        }
        if (message != null) {
            // The message is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            dialog.setHtmlMessage(message);
        }
        if (positiveText != null) {
            // A null positiveText keeps the button hidden even when a listener is set. Text with a
            // null listener gives a button that just cancels the dialog.
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialog.setNeutralButton(neutralText, neutralListener);
        }
        if (customView != null) {
            dialog.setCustomView(customView);
        }
        // These two calls are made unconditionally, so a null cancelListener is passed through as
        // well.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }
}
