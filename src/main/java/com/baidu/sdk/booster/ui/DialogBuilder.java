/*
 * Collects dialog settings in a DialogParams. create() builds a CustomDialog, applies the settings
 * and sets cancelability, and only then calls updateSpacers, so spacers match the buttons already
 * added. A cancelable dialog also cancels on touches outside it.
 */
package com.baidu.sdk.booster.ui;

import android.content.Context;
import android.view.View;

public class DialogBuilder {
    private final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public CustomDialog create() {
        final CustomDialog dialog = new CustomDialog(params.context);
        params.apply(dialog);
        dialog.setCancelable(params.cancelable);
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.updateSpacers();
        return dialog;
    }

    public DialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public DialogBuilder setCustomView(View customView) {
        params.customView = customView;
        return this;
    }

}
