/*
 * Collects dialog settings into one AlertParams through setters that each return the builder for
 * chaining, then create() builds a CustomDialog and copies those settings onto it. The setters
 * only store values, so no dialog exists until create() or show() runs. Because params outlives
 * each call, every create() builds a fresh dialog from whatever the settings are at that moment.
 * Setters that take a resource id resolve the text right away through the context, so the resource
 * must exist when the setter is called.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialogBuilder {
    /**
     * Shared by every create() call, so settings changed after one create() reach only dialogs
     * built later.
     */
    private final AlertParams params;

    public AlertDialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    public CustomDialog create() {
        CustomDialog dialog = new CustomDialog(params.context);
        params.apply(dialog);
        // apply() has already set cancelable, and this repeats it. Only a cancelable dialog is
        // also closed by a touch outside its window.
        dialog.setCancelable(params.cancelable);
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Must follow apply(), because the spacers it reveals depend on which buttons apply() made
        // visible.
        dialog.updateButtonVisibility();
        return dialog;
    }

    public AlertDialogBuilder setTitle(int resId) {
        params.title = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId,
            DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.cancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        params.keyListener = listener;
        return this;
    }

    public AlertDialogBuilder setCustomView(View view) {
        params.customView = view;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    /**
     * apply() forwards this value only when it is true, so passing false leaves the dialog's
     * layout default in place.
     */
    public AlertDialogBuilder setHighlighted(boolean enabled) {
        params.highlighted = enabled;
        return this;
    }

    public CustomDialog show() {
        CustomDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public AlertDialogBuilder setMessage(int resId) {
        params.message = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId,
            DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence text) {
        params.message = text;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setIcon(int resId) {
        // apply() uses this id only when it is greater than 0, so 0 means no resource icon.
        params.iconResId = resId;
        return this;
    }
}
