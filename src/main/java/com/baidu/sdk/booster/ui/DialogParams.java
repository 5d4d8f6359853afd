package com.baidu.sdk.booster.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Holds dialog settings until apply(). Null, zero or false fields are skipped and leave the layout
 * default.
 */
public class DialogParams {
    /** Icon to be displayed in the mDialog. */
    public Drawable icon;
    /** Icon resource ID to be displayed in the mDialog. */
    public int iconResId = 0;

    /** The title to be displayed in the mDialog. */
    public CharSequence title;
    /** The message to be displayed in the mDialog. */
    public CharSequence message;
    /** First button text and listener. */
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    /** Second button text and listener. */
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /** Third button text and listener. */
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    /** Boolean indicating whether the mDialog can be canceled. */
    public boolean cancelable;
    /** Called when the mDialog is canceled. */
    public DialogInterface.OnCancelListener cancelListener;
    /** Called when a key is pressed and the mDialog has focus. */
    public DialogInterface.OnKeyListener keyListener;
    /** A custom view to be displayed in the mDialog. */
    public View customView;

    public boolean titleWarning;

    public final Context context;
    public final LayoutInflater inflater;

    /**
     * Creates a new instance with the specified context.
     * 
     * @param context The context in which the mDialog will run. In most cases, a
     *            context from the user interface system should be supplied.
     */
    public DialogParams(Context context) {
        this.context = context;
        // Dialogs are cancelable unless a caller sets this to false.
        this.cancelable = true;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Runs in a fixed order. If both icon fields are set, the resource id is applied last and
     * wins.
     */
    public void apply(CustomDialog dialog) {
        if (title != null)
            dialog.setTitle(title);
        if (titleWarning)
            dialog.setTitleWarning(titleWarning);
        if (icon != null)
            dialog.setIcon(icon);
        // Only positive ids count, so 0 means no icon.
        if (iconResId > 0)
            dialog.setIcon(iconResId);
        if (message != null)
            dialog.setMessage(message);
        // A button appears only when its text is non-null. A listener without text is ignored.
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialog.setNeutralButton(neutralText, neutralListener);
        }

        if (customView != null)
            dialog.setCustomView(customView);

        // Always applied, so create() sees the same value.
        dialog.setCancelable(cancelable);

        // Set even when null, which clears any listener set on the dialog before.
        dialog.setOnCancelListener(cancelListener);

        if (keyListener != null)
            dialog.setOnKeyListener(keyListener);
    }
}
